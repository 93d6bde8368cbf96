/*
 * Binds each BeGoods in the list to a shopping-cart row that shows the name with spec, the price,
 * the quantity and an image, and lets the row's minus and plus buttons change the quantity.
 * convert stores the row position in each button's tag and sets this adapter as the listener for
 * both buttons. onClick then finds the item in mDatas and writes the new count into the shared
 * ShopCartInfo.
 */
package com.bralarex.superdist.activity.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.framework.image.PicassoUtil;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

public class SearchAp extends CommonAdapter<BeGoods> implements View.OnClickListener {
    /**
     * Cart store obtained through ShopCartInfo.getInstance; every quantity change from a row
     * button is written here.
     */
    ShopCartInfo                shopCartInfo;

    public SearchAp(Context context, List<BeGoods> mDatas) {
        super(context, mDatas, R.layout.shopcart_item);
        shopCartInfo = ShopCartInfo.getInstance(context);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeGoods item) {
        final TextView tvName = viewHolder.getView(R.id.tv_Name);
        final TextView tvMoney = viewHolder.getView(R.id.tv_money);
        final TextView goodCounts = viewHolder.getView(R.id.goodCounts);
        Button countReduce = viewHolder.getView(R.id.countReduce);
        Button countAdd = viewHolder.getView(R.id.countAdd);
        View imOff = viewHolder.getView(R.id.im_off);
        imOff.setVisibility(View.GONE);
        // One listener serves all rows, so the position travels in the tag; it is set again on
        // each convert because row views are reused for other positions.
        countReduce.setTag(position);
        countReduce.setTag(R.id.itemviewholder, viewHolder.getConvertView());
        countAdd.setTag(position);
        countReduce.setOnClickListener(this);
        countAdd.setOnClickListener(this);

        tvName.setText(item.getGoodsName() + " " + item.getSpec());
        tvMoney.setText(PriceUtil.getAnewString(item.getShopPrice(), "元"));
        goodCounts.setText(item.getStrNumber());
        PicassoUtil.showImage(mContext, item.getOriginalImg(), R.drawable.ico_default, R.drawable.ico_default, (ImageView) viewHolder.getView(R.id.im_goods), PicassoUtil.ImageType.none, 0, true);

    }

    @Override
    public void onClick(View v) {
        // The position tag set in convert selects the BeGoods being changed.
        int index = (int) v.getTag();
        BeGoods shop = mDatas.get(index);
        if (v.getId() == R.id.countReduce) {
            shop.setNumberReduce();
            // A count still above zero updates the cart entry; if getGoodsNumber is 0 after
            // setNumberReduce, the item is removed instead of being kept with a zero count.
            if (shop.getGoodsNumber() > 0)
                shopCartInfo.addShopCart(shop);
            else
                shopCartInfo.removeShopCart(shop);
        } else if (v.getId() == R.id.countAdd) {
            shop.setNumberAdd();
            shopCartInfo.addShopCart(shop);
        }
    }
}
