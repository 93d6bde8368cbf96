/*
 * Cart list adapter with minus and plus buttons that change counts on the BeGoods objects in its
 * list and report each change to ShopCartInfo. When a count reaches zero it removes the product
 * from the cart but keeps it in its own list, then redraws.
 */
package com.bralarex.superdist.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

public class NShopCartAp extends CommonAdapter<BeGoods> implements View.OnClickListener {

    private ShopCartInfo shopCartInfo;

    public NShopCartAp(Context context, List<BeGoods> mDatas) {
        super(context, mDatas, R.layout.shop_pop_item);
        shopCartInfo = ShopCartInfo.getInstance(context);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeGoods item) {
        // A null item is replaced by an empty BeGoods, so the binding below never reads from null.
        if (item == null) {
            item = new BeGoods();
        }
        TextView name = (TextView) viewHolder.getView(R.id.tv_Name);
        TextView money = (TextView) viewHolder.getView(R.id.tv_money);
        TextView goodCounts = (TextView) viewHolder.getView(R.id.goodCounts);
        Button countReduce = (Button) viewHolder.getView(R.id.countReduce);
        Button countAdd = (Button) viewHolder.getView(R.id.countAdd);
        // Tags hold the row position so that the single onClick can find the item in mDatas.
        countReduce.setTag(position);
        countAdd.setTag(position);
        countReduce.setOnClickListener(this);
        countAdd.setOnClickListener(this);
        name.setText(item.getGoodsName());
        money.setText(PriceUtil.getAnewString(item.getShopPrice(), "元"));
        goodCounts.setText(item.getStrNumber());
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        BeGoods shop = mDatas.get(position);
        if (view.getId() == R.id.countReduce) {
            shop.setNumberReduce();
            // A count of zero removes the product from the cart, and any other count only tells
            // the cart to update.
            if (shop.getGoodsNumber() == 0) {
                shopCartInfo.removeShopCart(shop);
            } else {
                shopCartInfo.onUpdataShopCart();
            }
        } else if (view.getId() == R.id.countAdd) {
            shop.setNumberAdd();
            shopCartInfo.onUpdataShopCart();
        }
        // Redraws after every click so the row shows its new count.
        notifyDataSetChanged();
    }
}
