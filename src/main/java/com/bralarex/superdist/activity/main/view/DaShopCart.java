/*
 * Shows the cart contents as a bottom sheet with the running total and item count, and lets the
 * user clear the cart or open the cart screen. The goods list passed in is shared with the adapter
 * and cleared in place on clear-all, so the caller's list changes too. refreshCart reads the
 * totals from the ShopCartInfo singleton and sets the continue button's state from them.
 */
package com.bralarex.superdist.activity.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.framework.dialog.FxDialog;
import com.bralarex.framework.utils.BaseUtil;
import com.bralarex.superdist.activity.main.adapter.ShopCartAp;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.util.JumpUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

public class DaShopCart extends Dialog implements View.OnClickListener {

    private View rootView;
    private ListView goodsListView;
    private ShopCartAp mAdapter;
    private List<BeGoods> cartGoodsList;
    private TextView shopCartSumMoneyText;
    private TextView shopCartCount;
    private Button btnContinue;
    private Context mContext;

    private FxDialog fxDialog;

    public DaShopCart(Context _context, View clickView, List<BeGoods> goodsList) {
        super(_context, R.style.BottomViewTheme_Defalut);
        this.mContext = _context;
        // Kept by reference, not copied.
        this.cartGoodsList = goodsList;
        initView();
        initPop();
    }

    private void initPop() {
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (cartGoodsList.size() > 5) { // 购物车产品大于5个，高度为屏幕的0.6
            // On a 1920 px tall screen this gives (int)(1920 * 0.6f) = 1152 px.
            wl.height = (int) (new BaseUtil().getPhoneHeight(mContext) * 0.6f);
        } else { // 购物车产品不大于5个，高度适应
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        wl.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.pop_anim_style); // 添加动画
        window.setAttributes(wl);
    }


    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.shop_cart_pop, null);
        goodsListView = (ListView) rootView.findViewById(R.id.shopCartList);
        rootView.findViewById(R.id.shopCartImg).setOnClickListener(this);
        btnContinue = (Button) rootView.findViewById(R.id.shopCartContinue);
        btnContinue.setOnClickListener(this);
        rootView.findViewById(R.id.clearAll).setOnClickListener(this);
        shopCartSumMoneyText = (TextView) rootView.findViewById(R.id.shopCartSumMoneyText);
        shopCartCount = (TextView) rootView.findViewById(R.id.shopCartCount);

        // The adapter receives this dialog along with the shared list. refreshCart runs once here
        // so the totals show as soon as the sheet opens.
        mAdapter = new ShopCartAp(mContext, cartGoodsList, this);
        goodsListView.setAdapter(mAdapter);
        refreshCart();
    }

    public void refreshCart() {
        ShopCartInfo shopinfo = ShopCartInfo.getInstance(mContext);
        shopCartSumMoneyText.setText(shopinfo.getStrSumPrice());
        shopCartCount.setText(shopinfo.getStrSumCount());
        // While isDifference is true, the button shows the amount from getDifference and is made
        // unclickable. Otherwise it becomes clickable and leads to the cart screen.
        if (shopinfo.isDifference()) {
            btnContinue.setBackgroundResource(R.drawable.btn_app);
            btnContinue
                    .setText(mContext.getResources().getString(R.string.text_continue, shopinfo.getDifference()));
            btnContinue.setClickable(false);
        } else {
            btnContinue.setClickable(true);
            btnContinue.setText(R.string.btn_shopcart);
            btnContinue.setBackgroundResource(R.drawable.select_btn_red_bg);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shopCartImg:
                dismiss();
                break;
            case R.id.clearAll:
                // Asks for confirmation first, and only the right button clears anything.
                fxDialog = new FxDialog(mContext) {

                    @Override
                    public void onRightBtn(int floag) {
                        // Clears the stored cart, then the shared list, then redraws. Inside this
                        // anonymous class a plain dismiss() closes the confirmation, and
                        // DaShopCart.this.dismiss() closes the sheet.
                        ShopCartInfo.getInstance(mContext).cleanShopCart();
                        cartGoodsList.clear();
                        mAdapter.notifyDataSetChanged();
                        dismiss();
                        DaShopCart.this.dismiss();
                    }

                    @Override
                    public void onLeftBtn(int floag) {
                        dismiss();
                    }
                };
                fxDialog.setTitle(R.string.hint_close_shopcart);
                fxDialog.show();
                break;
            case R.id.shopCartContinue:
                JumpUtil.getInstance().startShopCart(mContext);
                dismiss();
                break;
        }
    }
}
