/*
 * Binds each cart BeGoods to a shopcart_item row and handles the row's reduce, add and delete
 * buttons through one click listener that tells them apart by view id. Every button carries its
 * row position as a tag, and the reduce and delete buttons also carry the row view. Dropping a
 * count to 0 or tapping delete opens one shared confirm dialog. The row view is parked in a field
 * and the position is handed to the dialog. The chosen button then either deletes the row or
 * restores the count.
 */
package com.bralarex.superdist.activity.shopcart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.adapter.AnimAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.framework.dialog.FxDialog;
import com.bralarex.framework.image.PicassoUtil;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.constant.ShopCartInfo;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

/**
 * 购物车列表适配器
 */
public class GoodsAp extends AnimAdapter<BeGoods> implements View.OnClickListener {

    private FxDialog dialog;
    ShopCartInfo shopCartInfo;

    public GoodsAp(Context context, List<BeGoods> mDatas) {
        super(context, mDatas, R.layout.shopcart_item);
        shopCartInfo = ShopCartInfo.getInstance(context);
        // One dialog is reused for every row, and its flag is the position set just before show.
        // So onRightBtn acts on the view and position of the latest request.
        dialog = new FxDialog(context) {

            @Override
            public void onRightBtn(int floag) {
                dialog.dismiss();
                // deleteCell works on the view stored by onClick; ShopCartInfo is notified
                // afterwards so its cached total and broadcast reflect the removal.
                deleteCell(view, floag);
                shopCartInfo.onUpdataShopCart();
            }

            @Override
            public void onLeftBtn(int floag) {
                dialog.dismiss();
                // A reduce from 1 asked: the goods stays at 1.
                if (mDatas.get(floag).getGoodsNumber() == 0) {
                    mDatas.get(floag).setNumberAdd();
                }
            }
        };
        dialog.setTitle("确定要删除此商品吗？");
        // Back would leave a reduced goods at 0 in the cart; 取消 puts it back to 1.
        dialog.setCancelable(false);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeGoods item) {
        TextView name = viewHolder.getView(R.id.tv_Name);
        TextView money = viewHolder.getView(R.id.tv_money);
        TextView goodCounts = (TextView) viewHolder.getView(R.id.goodCounts);
        Button countReduce = viewHolder.getView(R.id.countReduce);
        Button countAdd = (Button) viewHolder.getView(R.id.countAdd);

        View off = viewHolder.getView(R.id.im_off);
        // Tags are reset on every bind because a recycled view would otherwise keep the position
        // of an earlier row.
        off.setTag(position);
        off.setTag(R.id.itemviewholder, viewHolder.getConvertView());
        off.setOnClickListener(this);

        countReduce.setTag(position);
        countReduce.setTag(R.id.itemviewholder, viewHolder.getConvertView());
        countAdd.setTag(position);
        countReduce.setOnClickListener(this);
        countAdd.setOnClickListener(this);
        name.setText(item.getGoodsName() + " " + item.getSpec());
        money.setText(PriceUtil.getAnewString(item.getShopPrice(), "元"));
        goodCounts.setText(item.getStrNumber());
        PicassoUtil.showImage(mContext, item.getOriginalImg(), R.drawable.ico_default, R.drawable.ico_default, (ImageView) viewHolder.getView(R.id.im_goods),
                PicassoUtil.ImageType.none, 0, true);
    }

    /**
     * Written by onClick just before the dialog shows, and read in onRightBtn.
     */
    private View view;

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        BeGoods shop = mDatas.get(position);
        if (v.getId() == R.id.countReduce) {
            shop.setNumberReduce();
            // Below 1 neither the list nor ShopCartInfo is refreshed here; the dialog's answer
            // decides what happens next.
            if (shop.getGoodsNumber() <= 0) {
                view = (View) v.getTag(R.id.itemviewholder);
                dialog.setFloag((Integer) v.getTag());
                dialog.show();
            } else {
                notifyDataSetChanged();
                shopCartInfo.onUpdataShopCart();
            }
        } else if (v.getId() == R.id.countAdd) {
            shop.setNumberAdd();
            shopCartInfo.onUpdataShopCart();
            notifyDataSetChanged();
        } else if (v.getId() == R.id.im_off) {
            view = (View) v.getTag(R.id.itemviewholder);
            dialog.setFloag((Integer) v.getTag());
            dialog.show();
        }
    }
}
