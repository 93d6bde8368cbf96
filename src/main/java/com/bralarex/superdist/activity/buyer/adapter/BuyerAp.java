/*
 * Binds each buyer order record to one row of the buyer_item layout. The constructor looks up
 * three colors once. convert then fills one row's status label, time, goods name, formatted amount
 * and goods image from that record.
 */
package com.bralarex.superdist.activity.buyer.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.adapter.CommonAdapter;
import com.bralarex.framework.adapter.ViewHolder;
import com.bralarex.framework.image.PicassoUtil;
import com.bralarex.framework.text.TimeUtil;
import com.bralarex.superdist.bean.BeBuyer;
import com.bralarex.superdist.util.PriceUtil;
import com.bralarex.zsdp.superdist.R;

import java.util.List;

public class BuyerAp extends CommonAdapter<BeBuyer> {

	/**
	 * These colors are resolved once in the constructor, so convert can set label colors without a
	 * resource lookup for every row.
	 */
	private int colorTitle, colorGray, colorGreen;

	public BuyerAp(Context context, List<BeBuyer> mDatas) {
		super(context, mDatas, R.layout.buyer_item);
		colorTitle = context.getResources().getColor(R.color.app_title);
		colorGray = context.getResources().getColor(R.color.gray);
		colorGreen = context.getResources().getColor(R.color.green);

	}

	@Override
	public void convert(ViewHolder viewHolder, int position, BeBuyer item) {
		TextView textType = (TextView) viewHolder.getView(R.id.tv_type);
		TextView time = (TextView) viewHolder.getView(R.id.tv_time);
		ImageView goodsIm = (ImageView) viewHolder.getView(R.id.im_goods);
		TextView tvName = (TextView) viewHolder.getView(R.id.tv_Name);
		TextView tv_money = (TextView) viewHolder.getView(R.id.tv_money);

		// Codes 0, 1 and 2 show green text, 3 shows the title color and 4 shows gray. Any other
		// code leaves the label's text and color untouched.
		switch (item.getOrder_status()) {
		case 0:
			textType.setTextColor(colorGreen);
			textType.setText(R.string.text_notorder);
			break;
		case 1:
			textType.setTextColor(colorGreen);
			textType.setText(R.string.text_okorder);
			break;
		case 2:
			textType.setText(R.string.text_psing);
			textType.setTextColor(colorGreen);
			break;
		case 3:
			textType.setTextColor(colorTitle);
			textType.setText(R.string.text_complete);
			break;
		case 4:
			textType.setText(R.string.text_cancel);
			textType.setTextColor(colorGray);
			break;
		default:
			break;
		}
		// The add time goes through TimeUtil.TimeFormat with the flag true, and the amount goes
		// through PriceUtil.getAnewString before display.
		time.setText(TimeUtil.TimeFormat(item.getAdd_time(), true));
		tvName.setText(item.getGoods_name());
		tv_money.setText(PriceUtil.getAnewString(item.getOrder_amount()));
		// ico_default is passed as both the placeholder and the error image, so the row always has
		// a drawable while the image loads or fails.
		PicassoUtil.showImage(mContext, item.getOriginal_img(), R.drawable.ico_default, R.drawable.ico_default, goodsIm,
				PicassoUtil.ImageType.none, 0f, true);
	}
}
