/*
 * Cart popup adapter tied to a DaShopCart dialog that shows each item's name with spec, price and
 * count. Its minus and plus buttons change counts and notify ShopCartInfo. When a count reaches
 * zero, the product leaves both this list and the cart, and the dialog closes once the list is
 * empty.
 */
package com.bralarex.superdist.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.superdist.activity.main.view.DaShopCart;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

public class ShopCartAp extends CommonAdapter<BeGoods> implements View.OnClickListener {

    private ShopCartInfo shopCartInfo;

    /**
     * The dialog that hosts this list, closed from onClick when the last item is removed.
     */
    private DaShopCart dashop;

    public ShopCartAp(Context context, List<BeGoods> mDatas, DaShopCart dashop) {
        super(context, mDatas, R.layout.shop_pop_item);
        this.dashop = dashop;
        shopCartInfo = ShopCartInfo.getInstance(context);

    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeGoods item) {
        if (item == null) {
            item = new BeGoods();
        }
        TextView name = (TextView) viewHolder.getView(R.id.tv_Name);
        TextView money = (TextView) viewHolder.getView(R.id.tv_money);
        TextView goodCounts = (TextView) viewHolder.getView(R.id.goodCounts);
        Button countReduce = (Button) viewHolder.getView(R.id.countReduce);
        Button countAdd = (Button) viewHolder.getView(R.id.countAdd);
        countReduce.setTag(position);
        countAdd.setTag(position);
        countReduce.setOnClickListener(this);
        countAdd.setOnClickListener(this);
        name.setText(item.getGoodsName() + " " + item.getSpec());
        money.setText(PriceUtil.getAnewString(item.getShopPrice(), "元"));
        goodCounts.setText(item.getStrNumber());
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        BeGoods shop = mDatas.get(position);
        if (view.getId() == R.id.countReduce) {
            shop.setNumberReduce();
            if (shop.getGoodsNumber() == 0) {
                // The item is removed from the list before notifyDataSetChanged, so the rebind
                // rewrites the position tags of rows that moved up. For example, removing position
                // 1 of 3 moves the old position 2 item to position 1.
                mDatas.remove(shop);
                shopCartInfo.removeShopCart(shop);
                // Removing the only remaining item leaves the list empty and closes the popup.
                if (mDatas != null && mDatas.size() == 0) {
                    dashop.dismiss();
                }
            } else {
                shopCartInfo.onUpdataShopCart();
            }

        } else if (view.getId() == R.id.countAdd) {
            shop.setNumberAdd();
            shopCartInfo.onUpdataShopCart();
        }
        // Runs after every click, including after the popup has been dismissed.
        notifyDataSetChanged();
    }
}
