/*
 * Lists the buyer's orders for one status category, loading them from the server 15 at a time into
 * a pull-to-refresh XListView. The category comes from the "_object" argument in onCreateView, and
 * its id is sent as orderStatus. onRefresh resets the page to 1, while onLoadMore asks for the
 * current page. A successful response clears the shared list on page 1, appends the new orders,
 * advances the page and disables load-more on the last page. The response's status counts go to
 * the hosting BuyerFrActivity. Tapping an order opens its detail with request code 101, and
 * tapping the empty view reloads.
 */
package com.bralarex.superdist.activity.buyer.fr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralarex.framework.app.fr.FxFragment;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.buyer.BuyerFrActivity;
import com.bralarex.superdist.activity.buyer.adapter.BuyerAp;
import com.bralarex.superdist.bean.BeBuyer;
import com.bralarex.superdist.bean.BeStatus;
import com.bralarex.superdist.bean.BeTitle;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.superdist.util.JumpUtil;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class BuyerFr extends FxFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView orderListView;
	private BaseAdapter adapter;
	private BeTitle category;
	/**
	 * This list is the same instance given to BuyerAp, so changing it and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<BeBuyer> lists = new ArrayList<>();
	private TextView tvNull;
	/**
	 * Holds the next page to request. A value of 1 makes the next successful response replace the
	 * list instead of appending to it.
	 */
	private int page = 1;

	@Override
	public void onResume() {
		super.onResume();
		// Builds the adapter and a list view from a fresh inflation only when one of them is still
		// null, so onRefresh has a list view to reset.
		if (adapter == null || orderListView == null) {
			adapter = new BuyerAp(getActivity(), lists);
			orderListView = (XListView) View.inflate(getActivity(), R.layout.activity_myorder, null).findViewById(R.id.myList);
		}
		// Every resume reloads from the first page.
		onRefresh();
	}

	/**
	 * Nothing in this class changes this flag, so onCreateView always takes the branch that
	 * enables pull-up loading.
	 */
	private boolean loadMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContextView = inflater.inflate(R.layout.activity_myorder, null);
		orderListView = (XListView) getView(R.id.xlistview);
		orderListView.setPullRefreshEnable(true);
		orderListView.setXListViewListener(this);
		// The category must be set here, before any request, because httpOrderList reads its id.
		category = (BeTitle) bundle.getSerializable("_object");
		if (loadMore) {
			orderListView.setPullLoadEnable(true);
		} else {
			orderListView.setLoadFinish();
			orderListView.setPullLoadEnable(false);
		}
		adapter = new BuyerAp(getActivity(), lists);
		orderListView.setAdapter(adapter);
		orderListView.setOnItemClickListener(this);
		tvNull = (TextView) getView(R.id.tv_null);
		// A tap on the empty view reaches onClick, which shows the progress dialog and refreshes.
		tvNull.setOnClickListener(this);
		orderListView.setEmptyView(tvNull);
		return mContextView;
	}

	@Override
	public void onRefresh() {
		page = 1;
		orderListView.setLoadReset();
		// Load more is on again; onSuccess turns it off on the last page.
		orderListView.setPullLoadEnable(true);
		httpOrderList();
	}

	@Override
	public void onLoadMore() {
		httpOrderList();
	}

	@Override
	public void currentFragmentFocus(int selectPosition, int lastPosition) {
		if (isFirstCreat) {
			isFirstCreat = false;
		}
	}

	@Override
	protected void closeProgressDialog() {
		super.closeProgressDialog();
		// After every request, whether it failed or succeeded, the empty view's text switches to
		// hint_goods.
		tvNull.setText(R.string.hint_goods);
	}

	private void httpOrderList() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfo.getInstance(getActivity()).getUserId());
		params.put("pageNum", page);
		// With page 3 and size 15, the server is asked for the third block of 15 orders.
		params.put("pageSize", 15);
		params.put("orderStatus", category.getId());

		taboltRequst.post(getActivity(), actionUtil.getBuyerList(), params, new TaboltCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				closeProgressDialog();
				setStopXList(orderListView);
				ToastUtil.showToast(getActivity(), ErrorCode.error(errorNo));
			}

			@Override
			public void onSuccess(String t) {
				closeProgressDialog();
				HeadJson json = new HeadJson(t);
				if (json.getFlag() == 1) {
					BeStatus status = new GsonUtil<BeStatus>().getJsonObject(json.parsingListObject("status"),
							BeStatus.class);
					// Skips the host update when the fragment is no longer attached by the time
					// the response arrives.
					if (getActivity() != null) {
						((BuyerFrActivity) getActivity()).setNumberText(status);
					}
					// Clearing only on page 1 makes a refresh replace the list while later pages
					// append to it.
					if (page == 1) {
						lists.clear();
					}
					// The page advances only on success, so a failed load-more asks for the same
					// page again.
					page++;
					lists.addAll(new GsonUtil().getJsonList(json.parsingListArray(),
							new TypeToken<List<BeBuyer>>() {
							}.getType()));
					adapter.notifyDataSetChanged();
					// On the last page, the footer is hidden and pull-up loading is turned off
					// until the next onRefresh turns it back on.
					if (json.getIsLastPage() == 1) {
						orderListView.setFooterView(false);
						orderListView.setPullLoadEnable(false);
					}

				} else {
					ToastUtil.showToast(getActivity(), json.getMsg());
				}
				// Ends the list's refresh or load animation in both the flag-1 branch and the
				// error-message branch.
				setStopXList(orderListView);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// skip the list header row
		position = position - 1;
		// Position 0 is the header row, so a tap at position 1 opens the first order and the
		// header itself is ignored.
		if (position >= 0) {
			JumpUtil.getInstance().startBuyerDetaileA(getActivity(), ((BeBuyer) adapter.getItem(position)).getId(), 101);
		}
	}

	@Override
	public void onClick(View view) {
		showProgressDialog();
		onRefresh();
	}
}
