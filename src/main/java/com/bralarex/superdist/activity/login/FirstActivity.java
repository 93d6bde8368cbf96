/*
 * Start-up screen that initialises JPush and clears its alias. After one second it runs an update
 * check through UpdateManager. The update listener's outcome either closes the screen or posts
 * goWelcome. goWelcome opens the welcome pages when AppInfo.WelNum is newer than the stored count,
 * otherwise main for a logged-in user (with the JPush alias set again) or login, and then
 * finishes. Back presses are ignored so the routing cannot be skipped.
 */
package com.bralarex.superdist.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.updata.OnUpdateListener;
import com.bralarex.framework.updata.UpdateManager;
import com.bralarex.framework.utils.JpushUtil;
import com.bralarex.superdist.constant.AppInfo;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.superdist.util.SpUtil;
import com.bralarex.zsdp.superdist.R;

public class FirstActivity extends FxActivity{
	private Handler mHandler;
	private final int goWelcome = 1;
	private final int goUpdate = 2;

	private OnUpdateListener onUpdate;
	
	private SpUtil sp;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_first);
		
		sp = new SpUtil(this);
		JpushUtil.initJpush(this);// Jpush初始化
		// The alias is cleared on every launch and set again at goWelcome only when a user is
		// logged in.
		JpushUtil.stopJpushAlias(context);
		getActionBar().hide();

		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case goWelcome:
						// The welcome pages show once per increase of WelNum; e.g. stored 1 and
						// WelNum 2 shows them and stores 2, so the next launch skips them.
						if(AppInfo.WelNum>sp.getWelcomeNum()){
							sp.setWelcomeNum(AppInfo.WelNum);
							jumpUtil.startWelcome(context);
						}else{
							if(UserInfo.getInstance(context).isUser()){
								JpushUtil.statJpushAlias(context,UserInfo.getInstance(context).getUserId());
								jumpUtil.startMain(context);
							}else{
								jumpUtil.startLogin(context);
							}
						}
						finishActivity();
						break;
					case goUpdate:
						UpdateManager update = new UpdateManager(FirstActivity.this,onUpdate);
				    	update.checkUpdateOrNotAuto();
						break;
					default:
						break;
				}
			}
		};
		
		// Assigned before the delayed goUpdate message runs, so the handler never passes a null
		// listener to UpdateManager.
		onUpdate = new OnUpdateListener() {
			
			@Override
			public void onUpdateSuccess() {
				finishActivity();
			}
			
			@Override
			public void onUpdateError(String error) {
				mHandler.sendEmptyMessage(goWelcome);
			}
			
			@Override
			public void onUpdateCancel(int type) {
				// Types 0 and 2 continue to routing, type 1 closes this screen, and any other
				// value does nothing.
				if(type == 0){
					mHandler.sendEmptyMessage(goWelcome);
				}else if(type == 1){
					finishActivity();
				}else if(type == 2){
					mHandler.sendEmptyMessage(goWelcome);
				}
			}
		};
		
		// The one-second delay keeps the start-up layout on screen before the update check starts.
		mHandler.sendEmptyMessageDelayed(goUpdate,1000);
	}
	
	//屏蔽返回键
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		JpushUtil.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JpushUtil.onPause(this);
	}
}
