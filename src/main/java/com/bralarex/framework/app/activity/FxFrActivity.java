/*
 * Base class for screens that host support fragments, mirroring the plain Activity base. The
 * constructor picks up the shared request, URL and navigation singletons. onCreate registers the
 * screen with ActivityUtil and installs the custom ActionBar view from initToolbar. Launches play
 * a slide-in transition, and finishActivity removes the screen and can play a slide-out. The
 * context, actionUtil and jumpUtil fields are public, so code outside subclasses can read them.
 */
package com.bralarex.framework.app.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.bralarex.framework.action.HttpAction;
import com.bralarex.framework.http.TaboltRequst;
import com.bralarex.framework.utils.ActivityUtil;
import com.bralarex.framework.utils.UmengUtil;
import com.bralarex.framework.widgets.dialog.ProgressDialog;
import com.bralarex.superdist.util.JumpUtil;
import com.bralarex.zsdp.superdist.R;

@SuppressLint("NewApi")
public abstract class FxFrActivity extends FragmentActivity implements View.OnClickListener {

    public Context context;
    protected TaboltRequst taboltRequst;
    protected ProgressDialog progressDialog;
    public HttpAction actionUtil;
    public JumpUtil jumpUtil;

    //ActionBar
    protected ActionBar mActionBar;

    public FxFrActivity() {
        this.taboltRequst = TaboltRequst.getInsatance();
        this.actionUtil = HttpAction.getInstance();
        this.jumpUtil = JumpUtil.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        this.context = this;
        initFxActionBar();
    }

    /**
     * 关于图标
     */
    protected void showActionBarLeft() {
    }

    /**
     * 获取自定义的actionbar
     */
    private void initFxActionBar() {
        // This is the framework ActionBar, not the support library one, and it is null when the
        // theme has none.
        mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
            // Overwrites the display options with DISPLAY_SHOW_CUSTOM alone.
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            final ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mActionBar.setCustomView(initToolbar(), lp);
        }
    }

    /**
     * 初始化 actionBar 的中间的View
     *
     * @return view
     */
    protected View initToolbar() {
        return getLayoutInflater().inflate(
                R.layout.actionbar_img, null);
    }

    /**
     * 返回被点击时需不需要动画
     *
     * @return
     */
    protected boolean setOnBackAnim() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Unlike finishActivity, the back key only removes the ActivityUtil entry and sets no
        // slide-out transition, so setOnBackAnim has no effect on this path.
        ActivityUtil.getInstance().finishThisActivity(this);
        super.onBackPressed();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs after every start: the new screen slides in from the right while this one stays
        // put.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Unchecked cast: the wrong view type throws ClassCastException where the result is used,
        // and a missing id gives null.
        return (T) findViewById(viewId);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * 获取View 并设置是否需要点击
     *
     * @param viewId     控件id
     * @param ifSetClick 是否设置点击
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId, boolean ifSetClick) {
        View view = findViewById(viewId);
        if (ifSetClick) {
            // Throws NullPointerException if the id is absent and ifSetClick is true.
            view.setOnClickListener(this);
        }
        return (T) view;
    }

    /**
     * 开打进度动画
     */
    protected void showProgressDialog() {

        // Keeps one dialog per activity and, on either branch, leaves it non-cancelable.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
        }
        progressDialog.setCancelable(false);
    }

    /**
     * 关闭进度动画
     */
    protected void closeProgressDialog() {
        // No dismiss once the activity is finishing.
        if (progressDialog != null && !this.isFinishing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        // Uses the context assigned in onCreate and cancels the requests tagged with this
        // activity.
        taboltRequst.cancelRequests(context);
        super.onDestroy();
    }

    /**
     * 配合友盟统计用户数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // context is already set here, because onCreate runs before onResume.
        UmengUtil.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPause(context);
    }

    /**
     * 关闭Activity 并设置动画
     */
    protected void finishActivity() {
        ActivityUtil.getInstance().finishThisActivity(this);
        // Override setOnBackAnim to return false to keep the system exit animation.
        if (setOnBackAnim() == true) {
            this.overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

}
