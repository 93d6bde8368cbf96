/*
 * Runs a password reset in two requests. Requesting a code checks the username, starts a 60-second
 * countdown that locks the code button, and stores the userId and companyId the server returns.
 * Submitting sends those ids with the new password and the code. The code request must succeed
 * before the reset, because only its response fills the ids. A checkbox toggles whether the
 * password is shown.
 */
package com.bralarex.superdist.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.RequestParams;

public class EditPwdActivity extends FxActivity {
    private TextView btnCode;
    private CheckBox rbYan;
    /**
     * Counts down 60 seconds in 1-second ticks while the code button is locked.
     */
    private TimeCount time;

    private EditText edUser,edPwd,edCheckCode;
    
    /**
     * Set only by a successful code response; without one, the reset request sends them as null.
     */
    private String userId,companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpwd);

        initView();
        // 60000 ms total with 1000 ms ticks; each tick shows the whole seconds left, e.g. 45000 ms
        // remaining shows "45秒".
        time = new TimeCount(60000, 1000);
    }

    private void initView() {
        rbYan = getView(R.id.rb_yan);
        btnCode = getView(R.id.tv_code, true);
        getView(R.id.btn_login,true);
        
        edUser = getView(R.id.ed_user);
        edPwd = getView(R.id.ed_pwd);
        edCheckCode = getView(R.id.ed_checkcode);
        
        // A "_title" extra pre-fills the username, with the cursor placed after the text.
        String str = getIntent().getStringExtra("_title");
        if(str != null ){
        	 edUser.setText(str);
             edUser.setSelection(edUser.getText().length());
        }
        
        rbYan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
                if (ischeck) {
                    edPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    edPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end after the input type changes, so typing
                // continues after the existing text.
                Selection.setSelection(edPwd.getText(), edPwd.getText().length());
            }
        });
    }
    
    @Override
	protected View initToolbar() {
		View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
		((TextView)mCustomView.findViewById(R.id.actionbar_title)).setText("找回密码");
		ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
		home.setImageResource(R.drawable.ico_fanhui);
		home.setOnClickListener(this);
		return mCustomView;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.tv_code:
                // Only the username is required here. The timer starts before the request, so the
                // button locks at once and a failure callback has to undo it.
                if(isEdit(false)){
                	time.start();
                	httpCode(edUser.getText().toString());
                }
                break;
            case R.id.btn_login:
            	if(isEdit(true)){
            		httpPwdEdit(edPwd.getText().toString(),edCheckCode.getText().toString());
            	}
                break;
        }
    }

    /**
     * Checks the username, then the code, then the password when isCode is true, and stops at the
     * first empty one so only one toast appears; e.g. an empty code and an empty password show
     * only hint_checkcode.
     */
    private boolean isEdit(boolean isCode){
    	boolean isEdit = true;
    	String phone = edUser.getText().toString();
    	if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(context, R.string.hint_login_user);
            isEdit = false;
        }
		
		if(isCode && isEdit){
		    String code = edCheckCode.getText().toString();
			if (StringUtil.isEmpty(code)) {
				ToastUtil.showToast(context, R.string.hint_checkcode);
				isEdit = false;
			}
		}
		
		if(isCode && isEdit){
			String pwd = edPwd.getText().toString();
			if (StringUtil.isEmpty(pwd)) {
				ToastUtil.showToast(context, R.string.text_newpwd);
				isEdit = false;
			}
		}
		return isEdit;
    }
    
    // 修改密码
    private void httpPwdEdit(String pwd,String code) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("companyId", companyId);
        params.put("password", pwd);
        params.put("code", code);
        
        showProgressDialog();
        taboltRequst.post(context, actionUtil.getResetPwd(), params, new TaboltCallBack<String>() {

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                closeProgressDialog();
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
                // A network failure closes the screen, while a server rejection in onSuccess keeps
                // it open for another try.
                finishActivity();
            }

            @Override
            public void onSuccess(String response) {
                closeProgressDialog();
                HeadJson json = new HeadJson(response);
                if (json.getFlag() == 1) {
                    ToastUtil.showToast(context, "修改成功，请重新登录");
                    finishActivity();
                } else {
                    ToastUtil.showToast(context, json.getMsg());
                }
            }
        });
    }
    
    // 获取验证码
    private void httpCode(String user) {
        RequestParams params = new RequestParams();
        params.put("username", user);
        
        showProgressDialog();
        taboltRequst.post(context, actionUtil.getCode(), params, new TaboltCallBack<String>() {

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                closeProgressDialog();
                // Cancelling alone would leave the button locked; calling onFinish directly
                // re-enables it and shows "再次获取" at once.
                time.cancel();
                time.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                closeProgressDialog();
                HeadJson json = new HeadJson(response);
                if (json.getFlag() == 1) {
                	// These ids are the only link between the code request and the later reset
                	// request.
                	userId = json.parsingString("userId");
                    companyId = json.parsingString("companyId");
                }else{
                	ToastUtil.showToast(context, json.getMsg());
                	time.cancel();
                    time.onFinish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise keep ticking on the closed screen.
        time.cancel();
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btnCode.setText("再次获取");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept unclickable on every tick, so the code button cannot be pressed during the
            // countdown.
            btnCode.setClickable(false);
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
