/*
 * Base class for the app's plain Activity screens, supplying shared helpers and common behavior.
 * The constructor picks up the shared request, URL and navigation singletons. onCreate registers
 * the activity with ActivityUtil and installs a custom ActionBar view built by initToolbar, which
 * subclasses can override. startActivity and startActivityForResult play a slide-in transition,
 * and finishActivity removes the activity from ActivityUtil and can play a slide-out. Helpers
 * manage one reusable ProgressDialog and stop XListView loading, and onDestroy cancels requests
 * tied to this context.
 */
package com.bralarex.framework.app.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bralarex.framework.action.HttpAction;
import com.bralarex.framework.http.TaboltRequst;
import com.bralarex.framework.utils.ActivityUtil;
import com.bralarex.framework.utils.UmengUtil;
import com.bralarex.framework.widgets.dialog.ProgressDialog;
import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.util.JumpUtil;
import com.bralarex.zsdp.superdist.R;

@SuppressLint("NewApi")
public abstract class FxActivity extends Activity implements View.OnClickListener {

    protected Context context;
    protected TaboltRequst taboltRequst;
    protected ProgressDialog progressDialog;
    protected HttpAction actionUtil;
    protected JumpUtil jumpUtil;

    //ActionBar
    protected ActionBar mActionBar;

    public FxActivity() {
        // These singletons are fetched before onCreate because they take no Context; the context
        // field itself stays null until onCreate assigns it.
        this.taboltRequst = TaboltRequst.getInsatance();
        this.actionUtil = HttpAction.getInstance();
        this.jumpUtil = JumpUtil.getInstance();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ActivityUtil so that finishActivity can later remove it
        // through finishThisActivity.
        ActivityUtil.getInstance().addActivity(this);
        // Must be set before onResume and onDestroy, which pass context to UmengUtil and
        // cancelRequests.
        this.context = this;
        initFxActionBar();
    }


    /**
     * 获取自定义的actionbar
     */
    private void initFxActionBar() {
        mActionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, and then no custom view is
        // installed.
        if (mActionBar != null) {
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
            // Replaces all display flags with DISPLAY_SHOW_CUSTOM alone, overriding the home and
            // title settings just made.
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
        // Inflated with a null parent, so its sizing comes from the ActionBar.LayoutParams passed
        // in initFxActionBar; subclasses override this to supply their own centre view.
        return getLayoutInflater().inflate(
                R.layout.actionbar_img, null);
    }

    /**
     * 返回被点击时需不需要动画
     *
     * @return boolean
     */
    protected boolean setOnBackAnim() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // finishActivity runs before super.onBackPressed, so the ActivityUtil entry is dropped and
        // the slide-out transition is set before the system finishes the activity.
        finishActivity();
        super.onBackPressed();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied after every launch: the new screen slides in from the right while this one stays
        // in place.
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    /**
     * 给Activity获取view
     *
     * @param viewId 涉及到强转需要传泛型
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Unchecked cast: requesting the wrong view type throws ClassCastException where the
        // result is used, and an id missing from the layout returns null.
        return (T) findViewById(viewId);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * 设置TextView
     *
     * @param id
     * @param value
     * @return 返回textview类型
     */
    protected TextView setText(int id, String value) {
        TextView view = getView(id);
        // A null value leaves the existing text as it is, and a missing view is returned as null
        // instead of throwing.
        if (view != null && value != null) {
            view.setText(value);
        }
        return view;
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
            // Throws NullPointerException if the id is not in the layout and ifSetClick is true;
            // clicks go to the subclass's onClick.
            view.setOnClickListener(this);
        }
        return (T) view;
    }

    /**
     * 开打进度动画
     */
    protected void showProgressDialog() {
        // Reuses one dialog per activity; dismissing it first keeps a repeated call from stacking
        // a second show.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
        }
        // Applied on both branches, so the dialog can never be cancelled by the user.
        progressDialog.setCancelable(false);
    }

    /**
     * 关闭动画
     */
    protected void closeProgressDialog() {
        // Skips the dismiss once the activity is finishing.
        if (progressDialog != null && !this.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 关闭后执行的方法
     *
     * @param xlistview
     */
    protected void setStopXList(XListView xlistview) {
        if (xlistview != null) {
            xlistview.stopLoadMore();
            xlistview.stopRefresh();
            // Unlike stopXListView, this also hides the footer.
            xlistview.setFooterView(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtil.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPause(context);
    }

    protected void stopXListView(XListView view) {
        if (view != null) {
            view.stopLoadMore();
            view.stopRefresh();
        }
    }

    protected void finishActivity() {
        ActivityUtil.getInstance().finishThisActivity(this);
        // Subclasses return false from setOnBackAnim to keep the default exit transition.
        if (setOnBackAnim() == true) {
            this.overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged with this context before the activity is torn down.
        taboltRequst.cancelRequests(context);
        super.onDestroy();
    }

}
