/*
 * Settings screen that builds its rows and then fetches the service phone number and the About
 * page address from the server. Row clicks open messages, About (in WebActivity) or feedback, or
 * start a call prompt, an update check, a cache notice or a logout confirmation. The call prompt
 * and the cache notice share one FxDialog, and the flag set before show decides in onRightBtn
 * whether a call is placed. tel and Url are filled only when httpAbout succeeds, so the service
 * and About rows depend on that response.
 */
package com.bralarex.superdist.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.dialog.FxDialog;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.framework.updata.OnUpdateListener;
import com.bralarex.framework.updata.UpdateManager;
import com.bralarex.framework.utils.ActivityUtil;
import com.bralarex.framework.utils.BaseUtil;
import com.bralarex.framework.widgets.ItemView;
import com.bralarex.superdist.activity.main.MainActivity;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.RequestParams;

public class SettingActivity extends FxActivity {

    /**
     * Shared by the call prompt (flag 1) and the cache notice (flag 2); its right button dials tel
     * only for flag 1.
     */
    private FxDialog   dialog;
    /**
     * About page address, filled from the "url" field of the about response.
     */
    private String     Url;
    private ItemView   vopinion;
    private FxDialog   fxDialog;
    /**
     * Service phone number from the about response; the service row does nothing while it is
     * empty.
     */
    private String     tel;
    private ItemView   message;
    private ItemView   vupdata;
    /**
     * Created on the first update-row click and reused for later checks.
     */
    private UpdateManager manager;
    private Button btnExitApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        httpAbout();
    }

    private void initView() {
        vopinion=(ItemView) getView(R.id.set_opinion,true);
        ItemView vservice=(ItemView) getView(R.id.set_service,true);
        vupdata=(ItemView) getView(R.id.set_updata,true);
        getView(R.id.set_cache,true);
        ItemView vabout=(ItemView) getView(R.id.set_about,true);
        vopinion.getRightText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ico_right,0);
        vservice.getRightText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ico_right,0);
        vabout.getRightText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ico_right,0);
        message = (ItemView) getView(R.id.set_msg, true);
        message.getRightText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_right, 0);
        // Shows the app version name followed by the current URL environment suffix from
        // actionUtil.
        vupdata.getRightText().setText(new BaseUtil().getVersionName(context)+ actionUtil.getURLEnvironment());
        dialog = new FxDialog(context) {
            @Override
            public void onRightBtn(int floag) {
                // Only flag 1, the call prompt, dials; any other flag just closes the dialog.
                if(floag==1){
                    new BaseUtil().callPhone(SettingActivity.this.context, tel);
                }
                dialog.dismiss();
            }

            @Override
            public void onLeftBtn(int floag) {
                dialog.dismiss();
            }
        };
        btnExitApp = (Button) getView(R.id.btn_exitapp,true);
        // The logout button is shown only for a logged-in user.
        if(UserInfo.getInstance(context).isUser()){
            btnExitApp.setVisibility(View.VISIBLE);
        }else{
            btnExitApp.setVisibility(View.GONE);
        }
    }

    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
        TextView title = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        title.setText(R.string.sliding_setting);
        ImageView img= (ImageView) mCustomView.findViewById(R.id.bar_home);
        img.setImageResource(R.drawable.ico_fanhui);
        // Clicks on the back icon reach onClick as bar_home and close the screen.
        img.setOnClickListener(this);
        return mCustomView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.set_msg:
                jumpUtil.startMessageActivity(context);
                break;
            case R.id.set_about:
                // Url is set only once httpAbout has succeeded.
                jumpUtil.startWebActivity(context,Url,"关于我们");
                break;
            case R.id.set_opinion:
                jumpUtil.startOpinion(this,0,1,"");
                break;
            case R.id.set_service:
                // The prompt appears only when tel holds a number from the about response.
                if(!StringUtil.isEmpty(tel)){
                    dialog.setTitle(tel);
                    dialog.setRightBtnText(R.string.btn_call);
                    // The shared dialog keeps its settings from the last use, so message and
                    // left-button visibility are set again on every show.
                    dialog.setMessageHide(View.GONE);
                    dialog.setLeftBtnHide(View.VISIBLE);
                    dialog.setFloag(1);
                    dialog.show();
                }
                break;
            case R.id.set_updata:
                // Built once; a later click reuses the same manager and its listener.
                if(manager==null){
                    manager=new UpdateManager(this, new OnUpdateListener() {
                        @Override
                        public void onUpdateSuccess() {
                            // A successful update closes all activities.
                            ActivityUtil.getInstance().finishAllActivity();
                        }

                        @Override
                        public void onUpdateError(String error) {
                            ToastUtil.showToast(context,error);
                        }

                        @Override
                        public void onUpdateCancel(int state) {
                            // A declined forced update (state 1) closes every activity.
                            if(state==1){
                                ActivityUtil.getInstance().finishAllActivity();
                            }
                        }
                    });
                }
                manager.checkUpdateOrNot();
                break;
            case R.id.set_cache:

                // Only shows a completion notice; flag 2 makes the right button just dismiss.
                dialog.setTitle(R.string.prompt);
                dialog.setMessage("缓存清理完成");
                dialog.setLeftBtnHide(View.GONE);
                dialog.setRightBtnText(R.string.make_sure);
                dialog.setFloag(2);
                dialog.show();
                break;
            case R.id.btn_exitapp:
                // A new confirmation dialog is built on each click and replaces fxDialog.
                fxDialog = new FxDialog(this) {
                    @Override
                    public void onRightBtn(int i) {
                        // The cart is saved before exitLogin clears the login state, then
                        // MainActivity is closed and the login screen opened before this screen
                        // finishes.
                        ShopCartInfo.getInstance(SettingActivity.this.context).saveShopGart();
                        UserInfo.getInstance(SettingActivity.this.context).exitLogin();
                        ActivityUtil.getInstance().finishActivity(MainActivity.class);
                        jumpUtil.startLogin(SettingActivity.this.context);
                        this.dismiss();
                        finishActivity();
                    }

                    @Override
                    public void onLeftBtn(int i) {
                        this.dismiss();
                    }
                };
                fxDialog.setTitle(R.string.exit_login);
                fxDialog.show();
                break;
            default:
                break;

        }
    }

    /**
     * 获取客服电话及关于我们页面地址
     */
    private void httpAbout() {
        // Both callbacks close the progress dialog opened here.
        showProgressDialog();
        taboltRequst.post(context, actionUtil.getAbout(), new RequestParams(), new TaboltCallBack() {
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                closeProgressDialog();
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson json = new HeadJson(t);
                // Flag 1 means success; any other flag shows the server message and leaves tel and
                // Url unchanged.
                if (json.getFlag() == 1) {
                    tel=json.parsingString("tel");
                    Url=json.parsingString("url");
                } else {
                    ToastUtil.showToast(context,json.getMsg());
                }
            }
        });
    }
}
