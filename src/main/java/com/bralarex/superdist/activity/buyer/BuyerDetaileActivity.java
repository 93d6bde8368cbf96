/*
 * Shows the detail of one buyer order and lets the user advance or cancel it. onCreate reads the
 * order id from the "_ids" extra, builds the views, then posts a detail request. When the reply's
 * flag is 1, its "result" is parsed into detail, and initData fills the info rows, goods list,
 * totals and status-specific header and button. The action button posts a status change: 4 for
 * status 0 or 1, and 3 for status 2. On success it returns RESULT_OK with the new status under
 * "_type" and closes. detail stays null until the first request succeeds.
 */
package com.bralarex.superdist.activity.buyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.framework.text.TimeUtil;
import com.bralarex.framework.widgets.BasicListView;
import com.bralarex.framework.widgets.TextItemView;
import com.bralarex.superdist.activity.order.adapter.OrderDetailAp;
import com.bralarex.superdist.bean.BeBuyerDetail;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.bean.BeOrderInfo;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class BuyerDetaileActivity extends FxActivity {

    private LinearLayout layout;
    private TextView tvType, tvMoney, tvFreght, tvsumMoney;
    private Button btnPj;
    /**
     * Status copied from the parsed order info in initData; it picks the header icon, text, button
     * and extra time rows.
     */
    private Integer status;
    private BasicListView listview;
    private OrderDetailAp adapter;
    /**
     * This same list object is handed to the adapter, so initData fills it in place and then
     * notifies the adapter instead of creating a new one.
     */
    private List<BeGoods> goods = new ArrayList<>();
    private BeBuyerDetail detail;
    /**
     * Order id sent with both the detail request and the status-change request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyerdetaile);
        id = getIntent().getStringExtra("_ids");
        initView();
        // The request is sent only after initView, because the success callback writes into the
        // views it creates.
        httpDetail();
    }

    private void initView() {
        tvType = (TextView) getView(R.id.tv_type);
        adapter = new OrderDetailAp(context, goods);
        listview = (BasicListView) getView(R.id.goodsListview);
        listview.addFooterView(new View(context));
        listview.setAdapter(adapter);
        listview.setHaveScrollbar(false);
        tvMoney = (TextView) getView(R.id.tv_money);
        tvFreght = (TextView) getView(R.id.tv_freight);
        tvsumMoney = (TextView) getView(R.id.tv_SumMoney);
        btnPj = (Button) getView(R.id.btn_detaile, true);
        layout = (LinearLayout) getView(R.id.detaile_ll);
    }

    private void httpDetail() {
        RequestParams params = new RequestParams();
        params.put("orderId", id);
        showProgressDialog();
        // Both callbacks close the progress dialog first, so it is dismissed whichever way the
        // request ends.
        taboltRequst.post(context, actionUtil.getBuyerDetail(), params,
                new TaboltCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        closeProgressDialog();
                        ToastUtil.showToast(context, ErrorCode.error(errorNo));
                    }

                    @Override
                    public void onSuccess(String t) {
                        closeProgressDialog();
                        HeadJson json = new HeadJson(t);
                        // A flag of 1 is treated as success; any other value shows the server's
                        // message and leaves the screen unfilled.
                        if (json.getFlag() == 1) {
                            detail = new GsonUtil<BeBuyerDetail>().getJsonObject(
                                    json.parsingListObject("result"), BeBuyerDetail.class);
                            initData();
                        } else {
                            ToastUtil.showToast(context, json.getMsg());
                        }
                    }
                });
    }

    private void initData() {
        // If parsing yields null, nothing is shown and the action button keeps its layout state.
        if (detail != null) {
            status = detail.getOrderInfo().getOrderStatus();
            // Goods are appended, not replaced; in this class initData runs once, after the single
            // detail request made in onCreate.
            goods.addAll(detail.getGoods());
            BeOrderInfo info = detail.getOrderInfo();
            // Rows are added in a fixed order: order number, contact, phone, address, payment
            // method, creation time. The status-specific time rows and the message row follow.
            layout.addView(new TextItemView(context, "订单号", info.getOrderSn()));
            layout.addView((new TextItemView(context, "联系人", info.getConsignee())));
            layout.addView(new TextItemView(context, "手机号", info.getMobile()));
            layout.addView(new TextItemView(context, "收货地址", info.getAddress()));
            layout.addView(new TextItemView(context, "支付方式", info.getPayName()));
            layout.addView((new TextItemView(context, "创建时间", TimeUtil.timeFormat(info.getAddTime()))));

            // Each status adds the timestamps reached so far. For example, status 2 (delivering)
            // adds the confirm and shipping times and relabels the button to complete. Values
            // outside 0 to 4 match no case, so no time row is added and the button is not changed.
            switch (status) {
                case 0:// 待确认
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_dd_wqr, 0, 0, 0);
                    tvType.setText(R.string.text_notorder);
                    btnPj.setVisibility(View.VISIBLE);
                    btnPj.setText(R.string.btn_canceorderl);
                    break;
                case 1: // 已确认
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_dd_yqr, 0, 0, 0);
                    tvType.setText(R.string.text_okorder);
                    btnPj.setVisibility(View.VISIBLE);
                    btnPj.setText(R.string.btn_canceorderl);
                    layout.addView(new TextItemView(context, "确认时间", TimeUtil.timeFormat(info
                            .getConfirmTime())));
                    break;
                case 2: // 配送中
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_dd_ps, 0, 0, 0);
                    tvType.setText(R.string.text_psing);
                    btnPj.setVisibility(View.VISIBLE);
                    btnPj.setText(R.string.btn_complete);
                    layout.addView(new TextItemView(context, "确认时间", TimeUtil.timeFormat(info
                            .getConfirmTime())));
                    layout.addView(new TextItemView(context, "配送时间", TimeUtil.timeFormat(info
                            .getShippingTime())));
                    break;
                case 3: // 已完成
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_ok, 0, 0, 0);
                    tvType.setText(R.string.text_complete);
                    layout.addView(new TextItemView(context, "确认时间", TimeUtil.timeFormat(info
                            .getConfirmTime())));
                    layout.addView(new TextItemView(context, "配送时间", TimeUtil.timeFormat(info
                            .getShippingTime())));
                    layout.addView(new TextItemView(context, "完成时间", TimeUtil.timeFormat(info
                            .getFinishTime())));
                    break;
                case 4: // 已取消
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_not, 0, 0, 0);
                    tvType.setText(R.string.text_cancel);
                    layout.addView(new TextItemView(context, "取消时间", TimeUtil.timeFormat(info
                            .getCancelTime())));
                    break;
            }

            // The buyer message row appears only when the text is non-empty.
            if (!StringUtil.isEmpty(info.getToBuyer())) {
                layout.addView(new TextItemView(context, "留言", info.getToBuyer()));
            }
            // Notified after the goods were appended above so the list picks them up.
            adapter.notifyDataSetChanged();
            // The goods amount, delivery fee and total payable each get a label prefix and a yuan
            // suffix.
            tvMoney.setText(PriceUtil.getAnewString("商品金额:", info.getGoodsAmount(), "元"));
            tvFreght.setText(PriceUtil.getAnewString("配送费:", info.getShippingFee(), "元"));
            tvsumMoney.setText(PriceUtil.getAnewString("需支付", info.getOrderAmount(), "元"));
        }
    }

    @Override
    protected View initToolbar() {
        // Custom toolbar whose back icon routes clicks to onClick below.
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_text, null);
        ((TextView) mCustomView.findViewById(R.id.actionbar_title)).setText(R.string.title_buyer_detaile);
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
            case R.id.btn_detaile:
                // The decision uses the order status as loaded. In initData the button is made
                // visible only for statuses 0 to 2, and statuses 3 and 4 have no case here.
                switch (detail.getOrderInfo().getOrderStatus()) {
                    // unconfirmed or confirmed orders get cancelled
                    case 0:
                    case 1:
                        httpreceiptGoods(4);
                        break;
                    // orders being delivered get completed
                    case 2:
                        httpreceiptGoods(3);
                        break;
                }
                break;
        }
    }

    /**
     * orderstatus is final so the success callback can return it to the caller as the result.
     */
    private void httpreceiptGoods(final int orderstatus) {
        showProgressDialog();
        RequestParams mParams = new RequestParams();
        mParams.put("orderId", id);
        // state is the target status to move the order to, not its current one.
        mParams.put("state", orderstatus);
        mParams.put("userId", UserInfo.getInstance(context).getUserId());
        taboltRequst.post(context, actionUtil.getBuyerStatus(), mParams,
                new TaboltCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        closeProgressDialog();
                        ToastUtil.showToast(context, ErrorCode.error(errorNo));
                    }

                    @Override
                    public void onSuccess(String t) {
                        closeProgressDialog();
                        HeadJson json = new HeadJson(t);
                        if (json.getFlag() == 1) {
                            ToastUtil.showToast(context, R.string.operate);
                            Intent intent = new Intent();
                            intent.putExtra("_type", orderstatus);
                            // The caller reads "_type" to choose which tab to show.
                            // BuyerFrActivity does this for request code 101.
                            setResult(Activity.RESULT_OK, intent);
                            finishActivity();
                        } else {
                            ToastUtil.showToast(context, json.getMsg());
                        }
                    }
                });
    }

}
