/*
 * Binds one BeGoods item to a grid cell: name and spec joined by a space, the shop price formatted
 * through PriceUtil, the sales count placed into the text_sales string resource, and the original
 * image loaded through PicassoUtil with the default icon shown both while loading and on error.
 */
package com.bralarex.superdist.activity.control.adapter;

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

public class GoodsGridAp extends CommonAdapter<BeGoods> {

	public GoodsGridAp(Context context, List<BeGoods> mDatas ) {
		super(context, mDatas, R.layout.control_list_item, R.layout.control_goods_item);
	}

	@Override
	public void convert(ViewHolder viewHolder, int position, BeGoods item) {
		TextView name = viewHolder.getView(R.id.tv_goods_name);
		TextView price = viewHolder.getView(R.id.tv_goods_price);
		TextView sales = viewHolder.getView(R.id.tv_goods_sales);
		// The sales number is a format argument of the string resource, so its wording and
		// position come from resources, not code.
		sales.setText(mContext.getString(R.string.text_sales, item.getSalesNum()));
		name.setText(item.getGoodsName() + " " + item.getSpec());
		price.setText(PriceUtil.getAnewString(item.getShopPrice()));
		ImageView im_goods = viewHolder.getView(R.id.im_goods);
		PicassoUtil.showImage(mContext, item.getOriginalImg(), R.drawable.ico_default, R.drawable.ico_default, im_goods, PicassoUtil.ImageType.none, 0, true);
	}

}
