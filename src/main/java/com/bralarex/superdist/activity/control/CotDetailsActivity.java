/*
 * Shows one goods item's details. It reads the goods id from the intent, posts it to the entity
 * lookup and, when the response flag is 1, parses the details and loads the goods' original image
 * into imPhoto. The image is the only field displayed, and the toolbar's back button finishes the
 * activity.
 */
package com.bralarex.superdist.activity.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.framework.app.activity.FxActivity;
import com.bralarex.framework.http.TaboltCallBack;
import com.bralarex.framework.image.PicassoUtil;
import com.bralarex.framework.json.GsonUtil;
import com.bralarex.framework.json.HeadJson;
import com.bralarex.superdist.bean.BeGoodsDetails;
import com.bralarex.zsdp.superdist.R;
import com.loopj.android.http.RequestParams;

public class CotDetailsActivity extends FxActivity {
	private ImageView imPhoto;
	private BeGoodsDetails details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cot_details);
		initView();
		// initView runs first so imPhoto is already set when the response callback calls initDate.
		httpGoodsDetails(getIntent().getStringExtra("_ids"));
	}

	private void initView() {
		imPhoto = (ImageView) getView(R.id.im_photo);
	}

	/**
	 * goodsId is sent as "id"; it comes from "_ids".
	 */
	private void httpGoodsDetails(String goodsId) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("id", goodsId);
		taboltRequst.post(context, actionUtil.getFindEntity(), params, new TaboltCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure only closes the dialog, with no message, and the screen keeps its
				// empty image view.
				closeProgressDialog();
			}

			@Override
			public void onSuccess(String t) {
				closeProgressDialog();
				HeadJson json = new HeadJson(t);
				// Any other flag leaves details unset, so no image is loaded.
				if (json.getFlag() == 1) {
					details = new GsonUtil<BeGoodsDetails>().getJsonObject(json.parsingListObject(), BeGoodsDetails.class);
					initDate();
				}
			}
		});
	}

	private void initDate() {
		// Guards against a null parse result before reading the image address.
		if (details != null) {
			// ico_default serves as both the placeholder and the error image. The last argument is
			// false here, unlike the list rows in BuyerAp.
			PicassoUtil.showImage(context, details.getOriginalImg(), R.drawable.ico_default, R.drawable.ico_default,
					imPhoto, PicassoUtil.ImageType.none, 0f, false);
		}
	}

	@Override
	protected View initToolbar() {
		View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
		TextView titleView = (TextView) mCustomView.findViewById(R.id.actionbar_title);
		ImageView home = (ImageView) mCustomView.findViewById(R.id.bar_home);
		home.setImageResource(R.drawable.ico_fanhui);
		home.setOnClickListener(this);
		titleView.setText("商品详情");
		return mCustomView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_home:
			finishActivity();
			break;

		default:
			break;
		}
	}
}
