/*
 * Loading dialog that the user cannot cancel: the constructor inflates the progress layout and
 * finds its image, show loads and starts the progress animation on that image before displaying,
 * and the dialog dismisses itself once its window loses focus.
 */
package com.bralarex.framework.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bralarex.zsdp.superdist.R;

public class ProgressDialog extends Dialog{
	
	private View progressImage;
	private View contentView;

	public ProgressDialog(Context context){
		this(context,R.style.transparentDialog);
	}
	
	public ProgressDialog(Context context, int theme) {
		super(context, theme);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
		setContentView(contentView);
		progressImage = findViewById(R.id.dialog_iv_progress);
		// The back key and outside touches leave it open, so it closes only through dismiss or the
		// focus handler below.
		setCancelable(false);
	}
	
	@Override
	public void show() {
		progressImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_progress_anim));
		super.show();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(!hasFocus) {
			dismiss();
		}
	}
}
