/*
 * Binds product rows in two layouts and turns taps into cart changes through the shared
 * ShopCartInfo. convert fills in the name with spec, price, sales and image, and tags each
 * clickable view with its position. A single listener reads that tag back to find the product. The
 * minus and plus buttons change the product's count and add or remove it in the cart, and tapping
 * the image opens a detail dialog.
 */
package com.bralarex.superdist.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.framework.image.PicassoUtil;
import com.bralarex.superdist.activity.main.view.DaGoods;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

/**
 * 商品列表适配器
 */
public class GoodsAp extends CommonAdapter<BeGoods> {

    private DaGoods dialogGoods;

    private ShopCartInfo shopCartInfo;

    public GoodsAp(Context context, List<BeGoods> mDatas) {
        // Two layouts are passed. Items whose view type is 1 get a count badge, and all others get
        // minus and plus buttons.
        super(context, mDatas, R.layout.main_list_item, R.layout.main_goods_item);
        shopCartInfo = ShopCartInfo.getInstance(context);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeGoods item) {
        if (getItemViewType(position) == 1) {
            TextView num = (TextView) viewHolder.getView(R.id.tv_goods_num);
            // The badge appears only for a positive count; at zero it is hidden rather than
            // showing 0.
            if (item.getGoodsNumber() > 0) {
                num.setText(item.getStrNumber());
                num.setVisibility(View.VISIBLE);
            } else {
                num.setVisibility(View.GONE);
            }
        } else {
            TextView num = (TextView) viewHolder.getView(R.id.goodCounts);
            Button countReduce = (Button) viewHolder.getView(R.id.countReduce);
            Button countAdd = (Button) viewHolder.getView(R.id.countAdd);
            // Positions are stored as tags because one listener serves every row. convert rewrites
            // them on each bind, so a recycled view always points at its current item.
            countReduce.setTag(position);
            countAdd.setTag(position);
            countReduce.setOnClickListener(onclicke);
            countAdd.setOnClickListener(onclicke);
            num.setText(item.getStrNumber());
        }
        TextView name = (TextView) viewHolder.getView(R.id.tv_goods_name);
        TextView price = (TextView) viewHolder.getView(R.id.tv_goods_price);
        TextView sales = (TextView) viewHolder.getView(R.id.tv_goods_sales);
        sales.setText(mContext.getString(R.string.text_sales, item.getSalesNum()));
        name.setText(item.getGoodsName() + " " + item.getSpec());
        price.setText(PriceUtil.getAnewString(item.getShopPrice()));
        ImageView im_goods = (ImageView) viewHolder.getView(R.id.im_goods);
        im_goods.setTag(position);
        im_goods.setOnClickListener(onclicke);
        PicassoUtil.showImage(mContext, item.getOriginalImg(),
                R.drawable.ico_default,
                R.drawable.ico_default,
                im_goods, PicassoUtil.ImageType.none, 0, true);
    }

    private View.OnClickListener onclicke = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the position set in convert. Any view other than the two count buttons is
            // the image, which opens the detail dialog.
            int position = (Integer) view.getTag();
            BeGoods shop = mDatas.get(position);
            if (view.getId() == R.id.countReduce) {
                // After decrementing, a count still above zero adds the product to the cart again,
                // and a count of zero removes it.
                shop.setNumberReduce();
                if (shop.getGoodsNumber() > 0) {
                    shopCartInfo.addShopCart(shop);
                } else {
                    shopCartInfo.removeShopCart(shop);
                }
            } else if (view.getId() == R.id.countAdd) {
                shop.setNumberAdd();
                shopCartInfo.addShopCart(shop);
            } else {
                // One dialog is created on first use and reused, refilled with the tapped item
                // each time.
                if (dialogGoods == null) {
                    dialogGoods = new DaGoods(mContext);
                }
                dialogGoods.initData(getItem(position));
                dialogGoods.show();
            }
        }
    };

}
