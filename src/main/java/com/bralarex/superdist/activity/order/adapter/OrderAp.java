/*
 * Binds each order in a list to one row of the order-list layout. Each row gets a status label
 * whose text and color depend on the order status, plus the formatted add time, goods name,
 * consignee, amount from PriceUtil and a goods image loaded through PicassoUtil. The three label
 * colors are read from resources once in the constructor and reused by every call to convert, so
 * rows do not look them up again.
 */
package com.bralarex.superdist.activity.order.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.framework.image.PicassoUtil;
import com.bralarex.framework.text.TimeUtil;
import com.bralarex.superdist.bean.BeOrder;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

/**
 * @Package com.bralarex.superdist.activity.order.adapter
 */
public class OrderAp extends CommonAdapter<BeOrder> {
    /**
     * Label colors: color1 for finished orders (statuses 3 and 5), color2 for cancelled ones
     * (status 4), color3 for the open statuses 0, 1 and 2.
     */
    private int color1, color2, color3;

    public OrderAp(Context context, List<BeOrder> mDatas) {
        super(context, mDatas, R.layout.myorder_item);
        color1 = context.getResources().getColor(R.color.app_title);
        color2 = context.getResources().getColor(R.color.gray);
        color3 = context.getResources().getColor(R.color.green);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, BeOrder item) {
        TextView textType = (TextView) viewHolder.getView(R.id.tv_type);
        TextView time = (TextView) viewHolder.getView(R.id.tv_time);
        ImageView goodsIm = (ImageView) viewHolder.getView(R.id.im_goods);
        TextView tvName = (TextView) viewHolder.getView(R.id.tv_Name);
        TextView tv_money = (TextView) viewHolder.getView(R.id.tv_money);
        TextView tv_super = (TextView) viewHolder.getView(R.id.tv_super);
        // Statuses 3 and 5 share the finished label and color. A status outside 0 to 5 matches no
        // case, so the label's text and color are left as they were before this call.
        switch (item.getOrder_status()) {
            case 0:
                textType.setTextColor(color3);
                textType.setText(R.string.text_notorder);
                break;
            case 1:
                textType.setTextColor(color3);
                textType.setText(R.string.text_okorder);
                break;
            case 2:
                textType.setText(R.string.text_psing);
                textType.setTextColor(color3);
                break;
            case 3:
            case 5:
                textType.setTextColor(color1);
                textType.setText(R.string.text_complete);
                break;
            case 4:
                textType.setText(R.string.text_cancel);
                textType.setTextColor(color2);
                break;
        }
        time.setText(TimeUtil.TimeFormat(item.getAdd_time(), true));
        tvName.setText(item.getGoods_name());
        tv_super.setText(item.getConsignee());
        tv_money.setText(PriceUtil.getAnewString(item.getGoods_amount()));
        PicassoUtil.showImage(mContext, item.getOriginal_img(),
                R.drawable.ico_default, R.drawable.ico_default, goodsIm,
                PicassoUtil.ImageType.none, 0, true);
    }
}
