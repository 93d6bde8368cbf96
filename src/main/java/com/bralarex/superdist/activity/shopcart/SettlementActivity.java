/*
 * Shows the amounts for the cart held in the shared ShopCartInfo, lets the user pick a payment
 * item and submits the order. The order body is built by ShopCartActivity and stored in
 * ShopCartInfo before this screen starts. onCreate reads that body, and HttpOrder adds the goods
 * list and posts it. A reply with flag 1 closes the cart screen, empties the cart and finishes
 * this screen. Any other reply, or a failure, only shows a toast. The chosen payment item only
 * decides which row shows the check icon.
 */
package com.bralarex.superdist.activity.shopcart;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.ErrorCode;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.framework.log.ToastUtil;
import com.bralarex.framework.utils.ActivityUtil;
import com.bralarex.framework.widgets.MenuItemView;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettlementActivity extends FxActivity {

    private MenuItemView itemWx, itemZfb, itemXj, selectedItem;
    private TextView tvFreght, tvMoney, tvsumMoney;
    /**
     * Order body from ShopCartInfo (address id, message, user id, fee and goods amount); HttpOrder
     * adds goodsList to it just before posting.
     */
    private JsonObject json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        initView();
        // Read after initView; HttpOrder calls json.add, so this must be set before the order
        // button can reach HttpOrder.
        json = ShopCartInfo.getInstance(context).getOrderJson();
    }

    private void initView() {
        ShopCartInfo info = ShopCartInfo.getInstance(context);
        double sumprice = info.getSumPrice();
        tvMoney = (TextView) getView(R.id.tv_money);
        tvFreght = (TextView) getView(R.id.tv_freight);
        tvsumMoney = (TextView) getView(R.id.tv_SumMoney);

        tvMoney.setText(PriceUtil.getAnewString("商品金额:", sumprice, "元"));
        tvFreght.setText(PriceUtil.getAnewString("配送费:", info.getFee(), "元"));
        // The amount to pay is the goods sum plus the delivery fee, added with
        // PriceUtil.amountAdd; for example 30.5 + 5 gives 35.5.
        tvsumMoney.setText(PriceUtil.getAnewString("需支付<br>", PriceUtil.amountAdd(sumprice, info.getFee()).doubleValue(), "元"));

        itemXj = (MenuItemView) getView(R.id.item_cash, true);
        itemWx = (MenuItemView) getView(R.id.item_wx, true);
        itemWx.setVisibility(View.GONE);
        itemZfb = (MenuItemView) getView(R.id.item_zfb, true);
        itemZfb.setVisibility(View.GONE);
        getView(R.id.btn_order, true);

        // selectedItem must be set before the first setItem call, because setItem reads it to unmark
        // the previous choice. Cash starts selected, since WeChat and Alipay are hidden.
        selectedItem = itemXj;
        setItem(itemXj);
    }

    @Override
    protected View initToolbar() {
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        mTitleTextView.setText("结算" );

        ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
        home.setImageResource(R.drawable.ico_fanhui);
        home.setOnClickListener(this);
        return mCustomView;
    }

    /**
     * Moves the check mark from the current item (selectedItem) to newItem. When newItem is
     * selectedItem, the item ends up checked because the second call wins.
     */
    private void setItem(MenuItemView newItem) {
        selectedItem.getText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check, 0);
        newItem.getText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check1, 0);
        selectedItem = newItem;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_home:
                finishActivity();
                break;
            case R.id.item_cash:
                setItem(itemXj);
                break;
            case R.id.item_wx:
                setItem(itemWx);
                break;
            case R.id.item_zfb:
                setItem(itemZfb);
                break;
            case R.id.btn_order:
                HttpOrder();
                break;
        }
    }

    /**
     * Each press rebuilds the goods list from the current cart, and Gson's JsonObject.add replaces
     * any goodsList left by an earlier press on the same json.
     */
    private void HttpOrder() {
        showProgressDialog();
        List<Map<String, Object>> list = new ArrayList<>();
        for (BeGoods goods : ShopCartInfo.getInstance(context).getShopCart()) {
            Map<String, Object> object = new HashMap<>();
            // Each cart line becomes one map with only the id and quantity, for example goodsNum 3
            // for three units of one product.
            object.put("goodsId", goods.getId());
            object.put("goodsNum", goods.getGoodsNumber());
            list.add(object);
        }
        json.add("goodsList", new GsonUtil().getJsonElement(list));
        // The body is sent as a JSON string, unlike the form parameters used by ShopCartActivity's
        // address request.
        taboltRequst.post(context, actionUtil.getSaveOrder(), json.toString(), new TaboltCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                closeProgressDialog();
                // The toast text comes from ErrorCode for errorNo; strMsg is not shown.
                ToastUtil.showToast(context, ErrorCode.error(errorNo));
            }

            @Override
            public void onSuccess(String t) {
                closeProgressDialog();
                // This local json is the parsed reply and hides the order-body field of the same
                // name inside this callback.
                HeadJson json = new HeadJson(t);
                if (json.getFlag() == 1) {
                    ToastUtil.showToast(context, R.string.operate);
                    // On success the cart screen underneath is closed and the shared cart is
                    // emptied before this screen finishes, so no screen is left showing the
                    // ordered items.
                    ActivityUtil.getInstance().finishActivity(ShopCartActivity.class);
                    ShopCartInfo.getInstance(context).cleanShopCart();
                    finishActivity();
                } else {
                    // The cart and the order body stay as they are, so the user can press the
                    // button again.
                    ToastUtil.showToast(context, json.getMsg());
                }
            }
        });
    }
}
