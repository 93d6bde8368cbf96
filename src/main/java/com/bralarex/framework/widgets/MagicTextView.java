/*
 * Text view that counts a number up from zero on screen: showNumberWithAnimation runs an
 * ObjectAnimator on the "number" property, which calls setNumber by reflection on each frame for
 * 1500 ms with ease-in-out timing, and setNumber stores the value and shows it as formatted by
 * ParseUtil.
 */
package com.bralarex.framework.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.bralarex.framework.text.ParseUtil;

public class MagicTextView extends TextView {
    int duration = 1500;
     
    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
     
    public void showNumberWithAnimation(float number) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "number", 0, number);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }
     
    float number;
     
    public double getNumber() {
        return number;
    }
     
    public void setNumber(float number) {
        this.number = number;
        setText(new ParseUtil().getFloat(number));
    }
}
