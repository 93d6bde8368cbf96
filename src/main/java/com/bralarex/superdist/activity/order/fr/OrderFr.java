/*
 * Shows one paged, pull-to-refresh list of the user's orders for the status carried by the
 * category in the fragment arguments. Each refresh or load-more posts the user, company, page and
 * status to the order-list action. A good reply pushes status counts to the host activity and
 * fills the list that OrderAp draws: page 1 replaces it and later pages append. The page counter
 * advances only on a good reply, and load-more is switched off when the reply flags the last page;
 * tapping a row opens that order's detail and tapping the empty view reloads.
 */
package com.bralarex.superdist.activity.order.fr;

import android.annotation.SuppressLint;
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
import com.bralarex.superdist.activity.order.OrderFrActivity;
import com.bralarex.superdist.activity.order.adapter.OrderAp;
import com.bralarex.superdist.bean.BeOrder;
import com.bralarex.superdist.bean.BeStatus;
import com.bralarex.superdist.bean.BeTitle;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.superdist.util.JumpUtil;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 *
 * @Package com.bralarex.superdist.activity.order.fr
 */
public class OrderFr extends FxFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView orderListView;
    /**
     * Backing list shared with the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<BeOrder> lists = new ArrayList<BeOrder>();
    /**
     * Next page to request, starting at 1; reset by onRefresh and incremented after each accepted
     * page.
     */
    private int page = 1;
    private boolean loadMore = true;
    private BaseAdapter adapter;

    private BeTitle category;
    private TextView tvNull;

    @SuppressLint("UseSparseArrays")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A view and adapter are built here only if none exist; either way, each resume reloads
        // from page 1.
        if (adapter == null || orderListView == null) {
            adapter = new OrderAp(getActivity(), lists);
            orderListView = (XListView) View.inflate(getActivity(),
                    R.layout.activity_myorder, null).findViewById(R.id.myList);
        }
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContextView = inflater.inflate(R.layout.activity_myorder, null);
        orderListView = (XListView) getView(R.id.xlistview);

        orderListView.setPullRefreshEnable(true);
        orderListView.setXListViewListener(this);
        // Category must be set here before any request, because getOrderList reads its id as the
        // status filter.
        category = (BeTitle) bundle.getSerializable("_object");
        if (loadMore) {
            orderListView.setPullLoadEnable(true);
        } else {
            orderListView.setLoadFinish();
            orderListView.setPullLoadEnable(false);
        }
        adapter = new OrderAp(getActivity(), lists);
        orderListView.setAdapter(adapter);
        orderListView.setOnItemClickListener(this);
        tvNull = (TextView) getView(R.id.tv_null);
        // The empty view doubles as a retry button handled by onClick.
        tvNull.setOnClickListener(this);
        orderListView.setEmptyView(tvNull);
        return mContextView;
    }


    @Override
    public void onRefresh() {
        // Load-more is on again until a reply reports the last page.
        page = 1;
        orderListView.setLoadReset();
        orderListView.setPullLoadEnable(true);
        getOrderList();
    }

    @Override
    public void onLoadMore() {
        getOrderList();
    }

    @Override
    public void currentFragmentFocus(int selectPosition, int lastPosition) {
        if (isFirstCreat) {
            isFirstCreat = false;

        }
    }

    /**
     * Both reply callbacks call this first, so after every reply, good or failed, the empty view
     * switches to the goods hint.
     */
    @Override
    protected void closeProgressDialog() {
        super.closeProgressDialog();
        tvNull.setText(R.string.hint_goods);
    }

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfo.getInstance(getActivity()).getUserId());
        params.put("companyId", UserInfo.getInstance(getActivity()).getCompanyId());
        params.put("pageNum", page);
        // Fixed page size of 15; only pageNum changes between load-more calls.
        params.put("pageSize", 15);
        params.put("orderStatus", category.getId());
        taboltRequst.post(getActivity(), actionUtil.getOrdersList(), params,
                new TaboltCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // Failure leaves page and list as they were, so the next pull retries the
                        // same page.
                        closeProgressDialog();
                        setStopXList(orderListView);
                        ToastUtil.showToast(getActivity(),
                                ErrorCode.error(errorNo));
                    }

                    @Override
                    public void onSuccess(String t) {
                        closeProgressDialog();
                        HeadJson json = new HeadJson(t);
                        if (json.getFlag() == 1) {


                            // The status counts are pushed to the host while attached, so this
                            // fragment must live inside an OrderFrActivity or the cast fails.
                            BeStatus beStatus = new GsonUtil<BeStatus>().getJsonObject(json.parsingListObject("status"), BeStatus.class);
                            if (getActivity() != null) {
                                ((OrderFrActivity) getActivity()).setNumberText(beStatus);
                            }
                            // Clearing only on page 1 means a refresh replaces the list while
                            // load-more appends to it.
                            if (page == 1) {
                                lists.clear();
                            }

                            // page advances before the rows are added, so after the first good
                            // reply it is 2 and the next load-more asks for page 2.
                            page++;
                            lists.addAll(new GsonUtil<BeOrder>().getJsonList(
                                    json.parsingListArray(),
                                    new TypeToken<List<BeOrder>>() {
                                    }.getType()));

                            adapter.notifyDataSetChanged();
                            if (json.getIsLastPage() == 1) {
                                orderListView.setFooterView(false);
                                orderListView.setPullLoadEnable(false);
                            }
                        } else {
                            // A reply with a flag other than 1 shows the server message and leaves
                            // page unchanged.
                            ToastUtil.showToast(getActivity(), json.getMsg());
                        }
                        setStopXList(orderListView);

                    }

                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are offset by one in the list view, so position 1 maps to item 0; position 0
        // becomes -1 and is ignored.
        position--;
        if (position >= 0) {
            JumpUtil.getInstance().startOrderDetaileA(getActivity(), ((BeOrder) adapter.getItem(position)).getId(), 100);
        }
    }

    @Override
    public void onClick(View v) {
        // Shows the dialog before reloading; closeProgressDialog hides it when the reply arrives.
        showProgressDialog();
        onRefresh();
    }
}
