/*
 * Bottom shopping-cart bar whose totals come from the shared ShopCartInfo instance, with a panel
 * listing the cart's goods that expands over a dimmed backdrop. setViewDate refreshes the price
 * and count labels and decides whether the checkout button can be used. showCartList copies the
 * cart into the adapter's list, sizes the list to its full content height and slides the cart icon
 * up by the panel height. hiddenCartList slides everything back using the height stored by the
 * last showCartList, so it assumes a show happened first. onClick routes taps on the icon,
 * backdrop, clear-all and checkout button to these methods.
 */
package com.bralarex.superdist.activity.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.framework.anim.AnimUtil;
import com.bralarex.superdist.activity.main.adapter.NShopCartAp;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.util.JumpUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车UI控件
 */
public class ShopCartView extends RelativeLayout implements View.OnClickListener {

    private View shopDetails, shopBg;
    private ListView shopListView;
    private LinearLayout shopCartImg;
    private Button shopContinue;
    private TextView shopNumber, shopMoney;
    /**
     * ImgWidth is how far shopMoney slides sideways on show and hide; detailsHeight is recorded in
     * showCartList so that hiddenCartList moves the icon back by exactly the amount it was moved
     * up.
     */
    private int ImgWidth, viewHeight, detailsHeight;
    private boolean isShopCart;
    private NShopCartAp adapter;
    /**
     * Backing list handed to the adapter at construction; showCartList refills this same instance
     * in place so the adapter sees the new contents.
     */
    private List<BeGoods> shops = new ArrayList<BeGoods>();
    private ShopCartInfo shopCartInfo;

    public ShopCartView(Context context) {
        super(context);
        initView(context);
    }

    public ShopCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        shopCartInfo = ShopCartInfo.getInstance(context);
        inflate(context, R.layout.view_shopcart, this);

        ImgWidth = (int) getResources().getDimension(R.dimen.shopcat_im);
        viewHeight = (int) getResources().getDimension(R.dimen.shopcat_marginBottom);

        shopCartImg = (LinearLayout) findViewById(R.id.shopCartImg);
        shopCartImg.setOnClickListener(this);
        shopNumber = (TextView) findViewById(R.id.shopCartCount);
        shopNumber.setOnClickListener(this);
        shopMoney = (TextView) findViewById(R.id.shopCartSumMoney);
        shopContinue = (Button) findViewById(R.id.shopCartContinue);
        shopContinue.setOnClickListener(this);
        findViewById(R.id.clearAll).setOnClickListener(this);

        shopBg = findViewById(R.id.shop_bg);
        // The backdrop starts fully transparent, so the first fade-in runs from 0 to 0.6 alpha.
        shopBg.setAlpha(0);
        shopBg.setOnClickListener(this);

        shopDetails = findViewById(R.id.shop_detaile);
        shopListView = (ListView) findViewById(R.id.shopCartList);
        adapter = new NShopCartAp(context, shops);
        shopListView.setAdapter(adapter);
    }

    /**
     * Picks one of three button states: when isDifference is true the button is disabled and shows
     * text formatted with getDifference; when the cart count is 0 it is disabled with the default
     * label; otherwise it is enabled with the red background.
     */
    public void setViewDate() {

        shopMoney.setText(shopCartInfo.getStrSumPrice());
        shopNumber.setText(shopCartInfo.getStrSumCount());
        if (shopCartInfo.isDifference()) {
            shopContinue.setBackgroundResource(R.drawable.btn_app);
            shopContinue.setText(getResources().getString(R.string.text_continue, shopCartInfo.getDifference()));
            shopContinue.setClickable(false);
        } else if (shopCartInfo.getSumCount() == 0) {
            shopContinue.setClickable(false);
            shopContinue.setText(R.string.btn_shopcart);
            shopContinue.setBackgroundResource(R.drawable.btn_app);
        } else {
            shopContinue.setClickable(true);
            shopContinue.setText(R.string.btn_shopcart);
            shopContinue.setBackgroundResource(R.drawable.select_btn_red_bg);
        }
    }

    /**
     * 显示购物车信息
     */
    private void showCartList() {
        isShopCart = true;
        shops.clear();
        shops.addAll(shopCartInfo.getShopCart());
        adapter.notifyDataSetChanged();
        shopDetails.setVisibility(View.VISIBLE);
        shopBg.setVisibility(View.VISIBLE);
        shopBg.animate().alpha(0.6f).setDuration(300).setListener(fadeInListener);
        AnimUtil.slideView(shopMoney, -ImgWidth, 0);
        int totalHeight = 0;
        // Builds and measures every row with unspecified size, because a ListView inside this
        // layout would not otherwise grow to show all rows; for example 3 rows of 80px with a 1px
        // divider give 240 + 2 * 1 = 242px.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, shopListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();

        }
        ViewGroup.LayoutParams params = shopListView.getLayoutParams();
        params.height = totalHeight + (shopListView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        shopListView.setLayoutParams(params);
        // Stored panel height, the panel's current height plus the new list height, used for the
        // icon slide here and the reverse slide when hiding.
        detailsHeight = shopDetails.getHeight() + params.height;
        AnimUtil.slideView(shopCartImg, 0, -detailsHeight);
        AnimUtil.moveToViewLocation(shopDetails);
    }

    /**
     * 隐藏购物车信息
     */
    public void hiddenCartList() {
        isShopCart = false;
        shopDetails.setVisibility(View.INVISIBLE);
        // The fade-out listener sets the backdrop to GONE when the fade ends, so it stops taking
        // taps once hidden.
        shopBg.animate().alpha(0f).setDuration(300).setListener(fadeOutListener);
        AnimUtil.slideView(shopMoney, ImgWidth, 0);
        AnimUtil.slideView(shopCartImg, 0, detailsHeight);
        AnimUtil.moveToViewBottom(shopDetails);
    }

    /**
     * 动画监听器
     */
    AnimatorListenerAdapter fadeOutListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            shopBg.setVisibility(View.GONE);
        }

    };
    /**
     * animate() hands back the same animator for the view each time and setListener replaces the
     * previous listener, so the fade-in needs its own listener; otherwise a leftover
     * fadeOutListener would hide the backdrop at the end of the fade-in.
     */
    AnimatorListenerAdapter fadeInListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            shopBg.setVisibility(View.VISIBLE);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the cart icon toggles the panel based on isShopCart.
            case R.id.shopCartImg:
                if (isShopCart) {
                    hiddenCartList();
                } else {
                    showCartList();
                }
                break;
            // With no break, clearing the cart falls through to the backdrop case, so the panel
            // collapses as well.
            case R.id.clearAll:
                shopCartInfo.cleanShopCart();
            case R.id.shop_bg:
                hiddenCartList();
                break;
            case R.id.shopCartContinue:
                // The checkout button only gets here while it is clickable, which setViewDate
                // controls.
                JumpUtil.getInstance().startShopCart(getContext());
                break;

            default:
                break;
        }
    }

}
