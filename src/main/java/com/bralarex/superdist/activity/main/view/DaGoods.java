/*
 * Edits the quantity of one goods item in a dialog and writes the result to the shopping cart only
 * when the user confirms. initData works on a clone of the passed item, so the plus, minus and
 * typed edits change only the copy until btn_details hands it to ShopCartInfo. The EditText
 * watcher and refreshGoods keep the copy's count and the text field in step in both directions.
 * initData must be called before any click or text change, since those handlers use goods.
 */
package com.bralarex.superdist.activity.main.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.image.PicassoUtil;
import com.bralarex.framework.text.ParseUtil;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;

public class DaGoods extends Dialog implements View.OnClickListener {

    private View rootView;
    private ImageView imPhoto;
    private TextView tvTitle;
    private EditText tvNum;
    private TextView tvPrice;
    private TextView tvSales;
    private Button btnAdd;
    private Context mContext;

    private BeGoods goods;

    /**
     * Count at open time, put back onto the copy when the close button is pressed.
     */
    private int tempNum;

    private ShopCartInfo shopCartInfo;

    /**
     * Whether the item was already in the cart when opened. It decides whether a zero count
     * removes the item.
     */
    private boolean isShopCard = false;

    public DaGoods(Context _context) {
        super(_context, R.style.BottomViewTheme_Defalut);
        shopCartInfo = ShopCartInfo.getInstance(_context);
        this.mContext = _context;
        initView();
        initPop();
    }

    private void initPop() {
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setWindowAnimations(R.style.pop_anim_style); // 添加动画
        // Keeps the keyboard hidden when the dialog opens and resizes the window when the keyboard
        // appears for the count field.
        wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        window.setAttributes(wl);
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.goods_details, null);
        imPhoto = (ImageView) rootView.findViewById(R.id.details_photo);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_goods_name);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_goods_price);
        tvSales = (TextView) rootView.findViewById(R.id.tv_goods_sales);
        tvNum = (EditText) rootView.findViewById(R.id.goodCounts);
        tvNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, including the setText in refreshGoods, so the copy's count
                // always follows the field's text as parsed by ParseUtil.
                goods.setGoodsNumber(new ParseUtil().parseInt(tvNum.getText().toString()));
            }
        });
        rootView.findViewById(R.id.details_off).setOnClickListener(this);
        rootView.findViewById(R.id.countReduce).setOnClickListener(this);
        rootView.findViewById(R.id.countAdd).setOnClickListener(this);
        btnAdd = (Button) rootView.findViewById(R.id.btn_details);
        btnAdd.setOnClickListener(this);
    }

    public void initData(BeGoods bean) {
        try {
            // The clone lets cancelling leave the caller's item untouched.
            this.goods = (BeGoods) bean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (goods != null) {
            // An item not yet in the cart gets setNumberAdd applied at once, so it does not open
            // at zero. An item already in the cart shows its current count.
            if (goods.getGoodsNumber() > 0) {
                isShopCard = true;
            } else {
                isShopCard = false;
                goods.setNumberAdd();
            }
            tempNum = goods.getGoodsNumber();
            PicassoUtil.showImage(mContext, goods.getOriginalImg(), R.drawable.ico_default, R.drawable.ico_default,
                    imPhoto, PicassoUtil.ImageType.none, 0, false);
            tvTitle.setText(goods.getGoodsName() + " " + goods.getSpec());
            tvPrice.setText(PriceUtil.getAnewString(goods.getShopPrice(), "元"));
            tvSales.setText(mContext.getString(R.string.text_sales, goods.getSalesNum()));
            refreshGoods();
        }
    }

    private void refreshGoods() {
        tvNum.setText(goods.getStrNumber());
        // Moves the cursor after the last character so that typing appends to the count.
        tvNum.setSelection(tvNum.getText().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.details_off:
                goods.setGoodsNumber(tempNum);
                dismiss();
                break;
            case R.id.countReduce:
                // This guard keeps the count from going below zero.
                if (goods.getGoodsNumber() > 0) {
                    goods.setNumberReduce();
                }
                refreshGoods();
                break;
            case R.id.countAdd:
                goods.setNumberAdd();
                refreshGoods();
                break;
            case R.id.btn_details:
                // A positive count passes the copy to addShopCart. A zero count removes the item
                // only if it was in the cart at open; otherwise nothing is stored.
                if (goods.getGoodsNumber() > 0) {
                    shopCartInfo.addShopCart(goods);
                } else if (isShopCard) {
                    shopCartInfo.removeShopCart(goods);
                }
                dismiss();
                break;
        }
    }


}
