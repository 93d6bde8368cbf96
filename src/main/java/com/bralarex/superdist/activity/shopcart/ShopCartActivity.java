/*
 * Lists the goods in the shared ShopCartInfo cart with their count and total, shows the delivery
 * address and a message, and prepares the order for the settlement screen. A broadcast with
 * ACTION_BROAD_SHOPCART refreshes the totals and the empty hint; the receiver is registered in
 * onCreate and unregistered in onDestroy. The address comes from the default stored in UserInfo.
 * If none is stored when the screen is created, it is fetched once from the server and saved back
 * to UserInfo. The address picker and the message editor report back through onActivityResult.
 * With an address chosen, the order button writes the order header into ShopCartInfo and then
 * starts settlement.
 */
package com.bralarex.superdist.activity.shopcart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.text.StringUtil;
import com.bralarex.superdist.activity.shopcart.adapter.GoodsAp;
import com.bralarex.superdist.bean.BeAdds;
import com.bralarex.superdist.constant.Constants;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.constant.UserInfo;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

public class ShopCartActivity extends FxActivity {

    private TextView tvMessage, tvNull, tvCount, tvAdds, tvUser, tvPhone, tvSumMoney;

    private ImageView imAdds;

    private ListView listview;

    private GoodsAp adapter;
    private Button btnRefer;

    private ShopCartInfo shopCarinfo;

    private View lladds, llmessage, viewadds;

    /**
     * Request codes for the message editor and the address picker, matched again in
     * onActivityResult.
     */
    private final int REQUEST_OPINION = 1002;
    private final int REQUEST_ADDS = 1003;

    /**
     * Never null: an empty BeAdds stands for "no address", and onClick detects it by its empty id.
     */
    private BeAdds adds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcart);
        shopCarinfo = ShopCartInfo.getInstance(context);
        // Set before initView so that adds is never null, even before any address is loaded.
        adds = new BeAdds();
        initView();
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter fIntent = new IntentFilter();
        fIntent.addAction(Constants.ACTION_BROAD_SHOPCART);
        registerReceiver(shopCartBroadcast, fIntent);
    }

    private BroadcastReceiver shopCartBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtil.sameStr(intent.getAction(), Constants.ACTION_BROAD_SHOPCART)) {
                setShopcardView();
                // The adapter count decides the hint: with no items the list is hidden and tvNull
                // is shown.
                if (adapter.getCount() == 0) {
                    tvNull.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else
                    tvNull.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Three button states, checked in this order. When isDifference is true, the button shows
     * text_continue with getDifference and is not clickable, even if the cart is empty. Otherwise
     * an empty cart gets the plain settle text and stays disabled. Any other cart enables the
     * button with the red background.
     */
    private void setShopcardView() {
        tvSumMoney.setText(shopCarinfo.getStrSumPrice());
        tvCount.setText(getResources().getString(R.string.text_count, shopCarinfo.getSumCount()));
        if (shopCarinfo.isDifference()) {
            btnRefer.setBackgroundResource(R.drawable.btn_app);
            btnRefer.setText(getResources().getString(R.string.text_continue, shopCarinfo.getDifference()));
            btnRefer.setClickable(false);
        } else if (shopCarinfo.getSumCount() == 0) {
            btnRefer.setClickable(false);
            btnRefer.setBackgroundResource(R.drawable.btn_app);
            btnRefer.setText(R.string.btn_settle);
        } else {
            btnRefer.setClickable(true);
            btnRefer.setText(R.string.btn_settle);
            btnRefer.setBackgroundResource(R.drawable.select_btn_red_bg);
        }
    }

    private void initView() {
        lladds = getView(R.id.ll_adds, true);
        viewadds = getView(R.id.ic_adds, true);
        tvAdds = (TextView) getView(R.id.tv_adds);
        tvUser = (TextView) getView(R.id.tv_user);
        tvPhone = (TextView) getView(R.id.tv_phone);

        imAdds = (ImageView) getView(R.id.im_adds);
        imAdds.setImageResource(R.drawable.ico_right);

        getView(R.id.adds_line).setVisibility(View.GONE);
        llmessage = getView(R.id.ll_message, true);
        tvMessage = (TextView) getView(R.id.tv_msg);

        tvCount = (TextView) getView(R.id.tv_GoodsCount);
        tvSumMoney = (TextView) getView(R.id.tv_SumMoney);
        btnRefer = (Button) getView(R.id.referOrder, true);
        listview = (ListView) getView(R.id.listview);
        listview.addFooterView(new View(context));
        listview.addFooterView(new View(context));
        adapter = new GoodsAp(context, shopCarinfo.getShopCart());
        listview.setAdapter(adapter);
        tvNull = (TextView) getView(R.id.tv_null);
        tvNull.setText(R.string.hint_null);
        // ListView shows tvNull by itself whenever the adapter is empty.
        listview.setEmptyView(tvNull);

        setShopcardView();
        // This is the only call with isHttp true, so the server is asked for the default address
        // at most once, when the screen is created.
        setAddsData(UserInfo.getInstance(context).getDefaultAdds(), true);
    }

    /**
     * With null, the "add address" row is shown and the address card is hidden. Otherwise the card
     * shows the address, consignee and mobile.
     */
    private void setAddsData(BeAdds beAdds, boolean isHttp) {
        if (beAdds == null) {
            adds = new BeAdds();
            viewadds.setVisibility(View.GONE);
            lladds.setVisibility(View.VISIBLE);
            // Callers pass false after a fetch, so a server reply with no address cannot start
            // another request.
            if (isHttp)
                httpDefaultAdds();
        } else {
            adds = beAdds;
            viewadds.setVisibility(View.VISIBLE);
            lladds.setVisibility(View.GONE);
            tvAdds.setText(adds.getAddress());
            tvUser.setText(adds.getConsignee());
            tvPhone.setText(adds.getMobile());
        }
    }

    private void httpDefaultAdds() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("userId", UserInfo.getInstance(context).getUserId());
        taboltRequst.post(context, actionUtil.getDefaultAdds(), params, new TaboltCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                closeProgressDialog();
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                HeadJson json = new HeadJson(t);
                // On a failure or a flag other than 1, nothing changes and the "add address" row
                // stays visible.
                if (json.getFlag() == 1) {
                    BeAdds adds = new GsonUtil<BeAdds>().getJsonObject(json.parsingString("adminUserAddress"), BeAdds.class);
                    // Stored in UserInfo so that onResume and onActivityResult later read the same
                    // address.
                    UserInfo.getInstance(context).setDefaultAdds(adds);
                    setAddsData(adds, false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate on first start, re-reading the stored default
        // without a network call.
        setAddsData(UserInfo.getInstance(context).getDefaultAdds(), false);
    }

    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        mTitleTextView.setText(R.string.title_shopcart);

        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        return mCustomView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_OPINION) {
                // The message editor returns its text in the "_message" extra.
                tvMessage.setText(data.getStringExtra("_message"));
            } else if (requestCode == REQUEST_ADDS) {
                setAddsData(UserInfo.getInstance(context).getDefaultAdds(), false);
            }
        } else if (requestCode == REQUEST_ADDS) {
            // the default address may have changed even if the picker was cancelled
            setAddsData(UserInfo.getInstance(context).getDefaultAdds(), false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.ll_adds:
            case R.id.ic_adds:
                // Passes the current address id, which is empty when no address is chosen.
                jumpUtil.startAdds(this, REQUEST_ADDS, adds.getId());
                break;
            case R.id.ll_message:
                // Passes the current message text, so editing starts from what is already shown.
                jumpUtil.startOpinion(this, REQUEST_OPINION, 2, tvMessage.getText().toString());
                break;
            case R.id.referOrder:
                // Without an address id, the order is neither prepared nor started.
                if (StringUtil.isEmpty(adds.getId())) {
                    ToastUtil.showToast(context, R.string.hind_adds);
                    break;
                }
                // Must run before the settlement screen starts, because SettlementActivity reads
                // the order JSON in its onCreate.
                OrderJson();
                jumpUtil.startSettlement(context);
                break;
        }
    }

    /**
     * Stores the order header in ShopCartInfo; the goods list is added later by
     * SettlementActivity. For a fee of 5 and goods worth 30.5, dispatchedmoney is 5 and
     * goodsAmount is 30.5.
     */
    private void OrderJson() {
        JsonObject object = new JsonObject();
        object.addProperty("userAddressId", adds.getId());
        object.addProperty("message", tvMessage.getText().toString());
        object.addProperty("userId", UserInfo.getInstance(context).getUserId());
        object.addProperty("dispatchedmoney", shopCarinfo.getFee());
        object.addProperty("goodsAmount", shopCarinfo.getSumPrice());
        shopCarinfo.setOrderJson(object);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initReceiver registered, so no broadcast reaches this
        // screen after it is destroyed.
        unregisterReceiver(shopCartBroadcast);
        super.onDestroy();
    }
}
