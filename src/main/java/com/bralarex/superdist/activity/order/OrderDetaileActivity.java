/*
 * Loads one order, identified by the "_ids" extra, and renders it as info rows, a goods list,
 * amounts, a status label and, for finished orders, the evaluation. httpDetail fills detail and
 * goods, then initData builds the views from them. The action button and the phone row read detail
 * in onClick, so they rely on the load having succeeded. The button asks the server to move the
 * order to its current status plus one. On success it returns that new status under "_type" and
 * finishes.
 */
package com.bralarex.superdist.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.dialog.FxDialog;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.framework.text.TimeUtil;
import com.bralarex.framework.utils.BaseUtil;
import com.bralarex.framework.widgets.BasicListView;
import com.bralarex.framework.widgets.TextItemView;
import com.bralarex.superdist.activity.order.adapter.OrderDetailAp;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.bean.BeOrderDetail;
import com.bralarex.superdist.bean.BeOrderInfo;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OrderDetaileActivity extends FxActivity {

    private TextView tvSupName, tvMoney, tvFreght, tvsumMoney, tvType;
    private BasicListView listview;
    private OrderDetailAp adapter;
    /**
     * The adapter holds this same list. It is filled in initData and then refreshed with
     * notifyDataSetChanged.
     */
    private List<BeGoods> goods = new ArrayList<BeGoods>();
    /**
     * The order id from the intent. It is sent both when loading details and when changing status.
     */
    private String id;
    /**
     * Stays null until the detail request succeeds. initData does nothing while it is null.
     */
    private BeOrderDetail detail;
    private Button btnPj;
    /**
     * Boxed Integer copied from the order info. It is auto-unboxed in the switch and in the status
     * == 5 test.
     */
    private Integer status;
    private LinearLayout layout;
    private FxDialog daMessage;
    /**
     * Created on the first call() and reused afterwards. Only its title changes between calls.
     */
    private FxDialog dialogCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetaile);
        id = getIntent().getStringExtra("_ids");
        // The views must exist before httpDetail, because its callback writes into them.
        initView();
        httpDetail();
    }

    private void initView() {
        tvType = (TextView) getView(R.id.tv_type);
        tvSupName = (TextView) getView(R.id.tv_superName);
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
        taboltRequst.post(context, actionUtil.getOrderDetail(), params, new TaboltCallBack<String>() {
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
                    // The order is parsed from the "result" field of the response. Rendering runs
                    // only when the flag is 1.
                    detail = new GsonUtil<BeOrderDetail>().getJsonObject(json.parsingListObject("result"), BeOrderDetail.class);
                    initData();
                } else {
                    ToastUtil.showToast(context, json.getMsg());
                }
            }
        });
    }

    private void initData() {
        if (detail != null) {
            status = detail.getOrderInfo().getOrderStatus();
            getView(R.id.tv_call, true);
            // Goods are appended, not replaced. initData runs once per successful detail request.
            goods.addAll(detail.getGoods());
            BeOrderInfo info = detail.getOrderInfo();
            // These rows are added for every status. The switch below appends status-specific
            // timestamps after them.
            layout.addView(new TextItemView(context, "订单号", info.getOrderSn()));
            layout.addView(new TextItemView(context, "联系人", info.getConsignee()));
            layout.addView(new TextItemView(context, "手机号", info.getMobile()));
            layout.addView(new TextItemView(context, "收货地址", info.getAddress()));
            layout.addView(new TextItemView(context, "支付方式", info.getPayName()));
            layout.addView(new TextItemView(context, "创建时间", TimeUtil.timeFormat(info.getAddTime())));
            // Maps each order status to a label and icon. Statuses 0, 1 and 2 show the action
            // button, and each later status adds more timestamp rows. Statuses 3 and 5 share the
            // completed view. A value outside 0–5 matches no case and only the common rows appear.
            switch (status) {
                case 0:// 待确认
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_dd_wqr, 0, 0, 0);
                    tvType.setText(R.string.text_notorder);
                    btnPj.setVisibility(View.VISIBLE);
                    btnPj.setText(R.string.btn_order_ok);
                    break;
                case 1:// 已确认
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_dd_yqr, 0, 0, 0);
                    tvType.setText(R.string.text_okorder);
                    btnPj.setVisibility(View.VISIBLE);
                    btnPj.setText(R.string.btn_order_confirm);
                    layout.addView(new TextItemView(context, "确认时间", TimeUtil.timeFormat(info.getConfirmTime())));
                    break;
                case 2:// 配送中
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_dd_ps, 0, 0, 0);
                    tvType.setText(R.string.text_psing);
                    btnPj.setVisibility(View.VISIBLE);
                    btnPj.setText(R.string.btn_complete);
                    layout.addView(new TextItemView(context, "确认时间", TimeUtil.timeFormat(info.getConfirmTime())));
                    layout.addView(new TextItemView(context, "配送时间", TimeUtil.timeFormat(info.getShippingTime())));
                    break;
                case 3:
                case 5:// 已完成
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_ok, 0, 0, 0);
                    tvType.setText(R.string.text_complete);
                    layout.addView(new TextItemView(context, "确认时间", TimeUtil.timeFormat(info.getConfirmTime())));
                    layout.addView(new TextItemView(context, "配送时间", TimeUtil.timeFormat(info.getShippingTime())));
                    layout.addView(new TextItemView(context, "完成时间", TimeUtil.timeFormat(info.getFinishTime())));
                    break;
                case 4:// 取消
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_not, 0, 0, 0);
                    tvType.setText(R.string.text_cancel);
                    layout.addView(new TextItemView(context, "取消时间", TimeUtil.timeFormat(info.getCancelTime())));
                    break;
            }
            // The buyer message row appears only when the message is not empty.
            if (!StringUtil.isEmpty(info.getToBuyer())) {
                layout.addView(new TextItemView(context, "留言", info.getToBuyer()));
            }
            tvSupName.setText(info.getConsignee());
            adapter.notifyDataSetChanged();
            // PriceUtil builds each amount line from a label, the amount and the "元" suffix.
            tvMoney.setText(PriceUtil.getAnewString("商品金额:", info.getGoodsAmount(), "元"));
            tvFreght.setText(PriceUtil.getAnewString("配送费:", info.getShippingFee(), "元"));
            tvsumMoney.setText(PriceUtil.getAnewString("需支付", info.getOrderAmount(), "元"));
            // The evaluation panel appears only for status 5 that has an evaluation. Status 3,
            // although shown as completed, never shows it.
            if (status == 5 && detail.getEvaluation() != null) {
                getView(R.id.view_pj).setVisibility(View.VISIBLE);
                RatingBar bar = (RatingBar) getView(R.id.view_rating);
                bar.setRating(detail.getEvaluation().getStarLv());
                TextView pjinfo = (TextView) getView(R.id.tv_pjinfo);
                pjinfo.setText(detail.getEvaluation().getContent());
            }
        }
    }


    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_text, null);
        ((TextView) mCustomView.findViewById(R.id.actionbar_title)).setText(R.string.title_order);
        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        return mCustomView;
    }

    private void call(String moble) {
        if (dialogCall == null) {
            // The right button dials whatever text is in the dialog title. This is why call()
            // stores the phone number as the title.
            dialogCall = new FxDialog(context) {
                @Override
                public void onRightBtn(int floag) {
                    (new BaseUtil()).callPhone(context, getTitle().getText().toString());
                    dismiss();
                }

                @Override
                public void onLeftBtn(int floag) {

                }
            };
            // The left button is hidden, which leaves a single call button.
            dialogCall.setLeftBtnHide(View.GONE);
            dialogCall.setRightBtnText(R.string.btn_call);
        }
        // The title is set on every call so the reused dialog shows and dials the current number.
        dialogCall.setTitle(moble);
        dialogCall.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.btn_detaile:
                // Requests the next status, e.g. 0 → 1, 1 → 2, 2 → 3. The button is shown only for
                // statuses 0–2, so the target is 1–3.
                httpreceiptGoods(detail.getOrderInfo().getOrderStatus() + 1);
                break;
            case R.id.tv_call:
                call(detail.getOrderInfo().getMobile());
                break;
        }
    }

    /**
     * 订单状态变更
     *
     * @param orderstatus
     */
    private void httpreceiptGoods(final int orderstatus) {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", id);
        params.put("state", orderstatus);
        taboltRequst.post(context, actionUtil.getOrderStatus(), params, new TaboltCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                closeProgressDialog();
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson json = new HeadJson(t);
                // On a flag of 1 the new status goes back under "_type", the key OrderFrActivity
                // reads in onActivityResult, and this screen closes. Any other flag shows the
                // server's message and stays open.
                if (json.getFlag() == 1) {
                    ToastUtil.showToast(context, R.string.operate);
                    Intent intent = new Intent();
                    intent.putExtra("_type", orderstatus);
                    setResult(RESULT_OK, intent);
                    finishActivity();
                } else {
                    ToastUtil.showToast(context, json.getMsg());
                }
            }
        });
    }



}
