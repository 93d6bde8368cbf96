/*
 * Base fragment that gives subclasses the shared HTTP singletons, the arguments bundle, view
 * lookup with optional click wiring, a reusable progress dialog and list-refresh teardown.
 * onCreate stores getArguments() in bundle. Subclasses must set mContextView before calling any
 * getView or findViewById overload, because every lookup goes through it. Each wired click
 * listener is this fragment, so the subclass's onClick receives every click. The progress dialog
 * is created on first show and reused afterwards, and isDestroied becomes true once onDestroyView
 * runs.
 */
package com.bralarex.framework.app.fr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralarex.framework.action.HttpAction;
import com.bralarex.framework.app.activity.FxFrActivity;
import com.bralarex.framework.http.TaboltRequst;
import com.bralarex.framework.utils.ActivityUtil;
import com.bralarex.framework.widgets.dialog.ProgressDialog;
import com.bralarex.framework.widgets.xlist.XListView;

/**
 * fragment基类，带框架底层功能
 */
public abstract class FxFragment extends Fragment implements View.OnClickListener {
	protected TaboltRequst taboltRequst = TaboltRequst.getInsatance();
	protected HttpAction actionUtil = HttpAction.getInstance();
	protected ProgressDialog progressDialog;// 系统自定义的进度对话框

	protected boolean isFirstCreat = true;
	protected boolean isDestroied = false;
	protected Bundle bundle; // 传递过来的参数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.bundle = getArguments();
	}

	/**
	 * Unchecked cast of the host activity: a ClassCastException appears at the caller's assignment
	 * if the host is not the requested type, and null comes back while detached.
	 */
	public <T extends FxFrActivity> T getFrActivity() {
		return (T) getActivity();
	}

	/**
	 * 当前的fragment是否获取到焦点 有活动处理真正处理显示
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 */
	public abstract void currentFragmentFocus(int requestCode, int resultCode);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected View mContextView;

	/**
	 * Throws NullPointerException if mContextView is still unset.
	 */
	public <T extends View> T getView(int id) {
		return (T) mContextView.findViewById(id);
	}

	public <T extends View> T getView(int id, boolean isNeedClick) {
		View view = getView(id);
		if (isNeedClick) {
			view.setOnClickListener(this);
		}
		return (T) view;
	}

	/**
	 * Pairs ids with flags by index; if the two arrays differ in length, nothing is looked up or
	 * wired.
	 */
	public void findViewById(int[] ids, boolean[] ifSetClickses) {
		if (ids.length == ifSetClickses.length) {
			for (int i = 0; i < ids.length; i++) {
				getView(ids[i], ifSetClickses[i]);
			}
		}
	}

	/**
	 * 显示加载对话框
	 */
	protected void showProgressDialog() {
		// An existing dialog is dismissed and shown again rather than recreated, and it is made
		// non-cancelable on every call.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.show();
		}
		progressDialog.setCancelable(false);
	}

	/**
	 * 关闭加载对话框
	 */
	protected void closeProgressDialog() {
		// Dismissal is skipped once the host activity is finishing or the fragment is detached.
		if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 关闭活动界面
	 */
	protected void finishActivity() {
		ActivityUtil.getInstance().finishThisActivity(getActivity());
	}

	/**
	 * 列表更新框架
	 *
	 * @param xlistview
	 */
	protected void setStopXList(XListView xlistview) {
		if (xlistview != null) {
			xlistview.stopLoadMore();
			xlistview.stopRefresh();
			xlistview.setFooterView(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDestroied = true;
	}
}
