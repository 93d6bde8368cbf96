/*
 * Full-screen popup with a wheel picker whose subclass decides what a confirmed choice means. The
 * constructor stores the activity, its inflater and hasTime before initView, which builds a
 * WheelTime over the included wheel layout and wires the two buttons. showTimer loads a Calendar
 * into the wheels and shows the popup at the bottom of the activity's window; pressing sure hands
 * the wheels' Calendar to isTimer and closes only if it returns true, while cancel always closes.
 */
package com.bralarex.framework.widgets.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralarex.framework.widgets.wheel.WheelTime;
import com.bralarex.zsdp.superdist.R;

import java.util.Calendar;

public abstract class TimerPopup extends PopupWindow  {
	private WheelTime wheelTime;
	private boolean hasTime;
    private Activity context;

	/**
	 * Return true to close the popup; returning false keeps it open, for example to reject the
	 * chosen value.
	 */
	public abstract boolean isTimer(Calendar calendar);
	
	public TimerPopup(Activity context,boolean hasTime) {
		this.context = context;
		mInflater = context.getLayoutInflater();
		this.hasTime= hasTime;
		initView();
	}

	
	
    private void initView() {
    	setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setAnimationStyle(R.style.pop_anim_style); 
        View rootView = mInflater.inflate(R.layout.dialog_time, null);
        View wheel = rootView.findViewById(R.id.include1);
        wheelTime=new WheelTime(wheel, hasTime);
        
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric); 
        wheelTime.screenheight = metric.heightPixels;
        
        cancel = (TextView) rootView.findViewById(R.id.cancle);
        sure = (TextView) rootView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				if(isTimer(wheelTime.getCalendar())){
					dismiss();
				}
			}
		});
        cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        setContentView(rootView);
    }
    
    private TextView cancel, sure;
    private LayoutInflater mInflater;
    
    public void showTimer(Calendar calendar) {
    	wheelTime.initDateTimePicker(calendar);
		showAtLocation(this.context.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
	}
}
