/*
 * Paged message list with pull-to-refresh and load-more over one shared page counter. A refresh
 * resets the counter to 1, and every successful response increments it. A page-1 response clears
 * the list before appending, so a refresh replaces the content and load-more adds to it. Load-more
 * is switched on only after a response that is not marked as the last page. Tapping a row marks
 * that message as shown and opens its detail screen.
 */
package com.bralarex.superdist.activity.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.widgets.xlist.XListView;
import com.bralarex.superdist.activity.msg.adapter.MessageAp;
import com.bralarex.superdist.bean.BeMessage;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends FxActivity {

    private XListView xListView;
    private TextView tvNull;
    private MessageAp adapter;
    private List<BeMessage> listDate = new ArrayList<BeMessage>();
    /**
     * Number of the next page to request, starting at 1.
     */
    private int page = 1;
    private int tempIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_xlistview);

        initView();
    }

    private void initView() {
        xListView = getView(R.id.xlistview);
        tvNull = getView(R.id.tv_null);
        xListView.setPullRefreshEnable(true);
        // Load-more stays off until the first response says whether more pages exist.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                httpMessageList();
            }

            @Override
            public void onLoadMore() {
                httpMessageList();
            }
        });
        adapter = new MessageAp(context, listDate);
        xListView.setAdapter(adapter);
        xListView.setEmptyView(tvNull);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and position n maps to listDate index n - 1; for example
                // position 3 opens the item at index 2.
                if (position > 0) {
                    tempIndex = position - 1;
                    // Flagging the item and notifying the adapter lets the row redraw as read once
                    // the user returns.
                    listDate.get(tempIndex).setIsShow(true);
                    jumpUtil.startMsgDetailtActivity(context, listDate.get(tempIndex).getMsgId(), 0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        showProgressDialog();
        httpMessageList();
    }

    private void httpMessageList() {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfo.getInstance(context).getUserId());
        params.put("companyId", UserInfo.getInstance(context).getCompanyId());
        params.put("pageNum", page);
        // Pages are requested 15 items at a time.
        params.put("pageSize", 15);
        taboltRequst.post(context, actionUtil.getOrdersList(), params, new TaboltCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                closeProgressDialog();
                setStopXList(xListView);
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson json = new HeadJson(t);
                if (json.getFlag() == 1) {
                    // The page counter goes up only on a successful flag, so after a failure a
                    // retry asks for the same page again.
                    if (page == 1) {
                        listDate.clear();
                    }
                    page++;
                    listDate.addAll(new GsonUtil<List<BeMessage>>().getJsonList(json.parsingListArray(), new TypeToken<List<BeMessage>>() {
                    }.getType()));
                    adapter.notifyDataSetChanged();
                    // On the last page the footer is hidden and load-more is disabled until a
                    // refresh brings a response that is not the last page.
                    if (json.getIsLastPage() == 1) {
                        xListView.setFooterView(false);
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
                } else {
                    ToastUtil.showToast(context, json.getMsg());
                }
                // Ends the refresh or load-more indicator after both a good and a bad flag;
                // onFailure does the same.
                setStopXList(xListView);
            }
        });
    }

    @Override
    protected void closeProgressDialog() {
        super.closeProgressDialog();
        tvNull.setText("没有消息信息");
    }

    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
        TextView titleView = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        titleView.setText(R.string.text_mesage);
        return mCustomView;
    }

    @Override
    public void onClick(View v) {
        finishActivity();
    }
}
