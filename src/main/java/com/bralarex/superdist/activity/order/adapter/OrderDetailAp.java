/*
 * Binds each goods line of an order to one row of the order-details layout: name joined with spec,
 * unit price with the 元 unit, a quantity line and an image loaded through PicassoUtil.
 */
package com.bralarex.superdist.activity.order.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.framework.image.PicassoUtil;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

/**
 * @Package com.bralarex.superdist.activity.order.adapter
 */
public class OrderDetailAp extends CommonAdapter<BeGoods> {
    /**
     * Quantity pattern filled in convert; a goods number of 3 gives "×3份".
     */
    private String str = "×%s份";

    public OrderDetailAp(Context context, List<BeGoods> mDatas) {
        super(context, mDatas, R.layout.order_details_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeGoods item) {
        ImageView goodsIm = (ImageView) viewHolder.getView(R.id.im_goods);
        TextView tvName = (TextView) viewHolder.getView(R.id.tv_Name);
        TextView tv_money = (TextView) viewHolder.getView(R.id.tv_money);
        TextView tv_num = (TextView) viewHolder.getView(R.id.tv_num);
        // Name and spec are joined with one space, so an item named Tea with spec 500g reads "Tea
        // 500g".
        tvName.setText(item.getGoodsName() + " " + item.getSpec());
        tv_money.setText(PriceUtil.getAnewString(item.getShopPrice(), "元"));
        tv_num.setText(String.format(str, item.getGoodsNumber()));
        PicassoUtil.showImage(mContext, item.getOriginalImg(),
                R.drawable.ico_default, R.drawable.ico_default, goodsIm,
                PicassoUtil.ImageType.none, 0, true);
    }
}
