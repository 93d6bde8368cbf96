/*
 * Horizontal two-text row that inflates a layout with left and right text views and styles them
 * from BaseItemView attributes. It can be built from XML, where the attributes supply the texts,
 * or from code with two strings, where initView gets no attributes and setText writes the strings
 * after the attribute pass. The texts can be replaced later with setText, and the views reached
 * through getText1 and getText2.
 */
package com.bralarex.framework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.zsdp.superdist.R;

public class TextItemView extends LinearLayout {
    private Context mContext;
    private TextView text;
    private TextView rightText;
    private String text1;
    private String text2;
    /**
     * text1 and text2 must be stored before initView runs, because initView is what writes them
     * into the views.
     */
    public TextItemView(Context context, String text1, String text2) {
        super(context);
        this.text1 = text1;
        this.text2 =text2;
        initView(context, null);
    }

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The gravity lives in the layout params, so it centres this row only when a LinearLayout
        // parent uses these params; the padding is 10 raw pixels on each side whatever the screen
        // density.
        params.gravity = Gravity.CENTER;
        setPadding(10, 10, 10, 10);
        setLayoutParams(params);
        setOrientation(HORIZONTAL);

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_text, this);
        rightText = (TextView) view.findViewById(R.id.right_text);
        text = (TextView) view.findViewById(R.id.left_text);
        
        // With null attrs no XML values apply, so the init steps mostly leave hints, colours and
        // sizes alone and set both texts to null until setText runs.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.BaseItemView);
        initText(ta);
        initRightText(ta);
        // Only a view built from code (no attributes) takes text1 and text2; the XML constructors
        // keep the texts read from the attributes.
        if (attrs == null) {
            setText(text1, text2);
        }
        ta.recycle();
    }

    /**
     * Applies each attribute only when non-zero, so unset ones keep the layout's values; the text
     * is set even when absent, to null.
     */
    protected void initText(TypedArray ta) {
        int textHint = ta.getResourceId(R.styleable.BaseItemView_baseHint, 0);
        if (textHint != 0) {
            text.setHint(textHint);
        }
        int textColor = ta.getColor(R.styleable.BaseItemView_baseTextColor, 0);
        if (textColor != 0)
            text.setTextColor(textColor);
        text.setText(ta.getString(R.styleable.BaseItemView_baseText));
        float size = ta.getDimensionPixelSize(R.styleable.BaseItemView_baseTextSize, 0);
        if (size != 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Mirrors initText for the right view, taking its hint from the same baseHint attribute as the
     * left one.
     */
    protected void initRightText(TypedArray ta) {
        int textHint =ta.getResourceId(R.styleable.BaseItemView_baseHint, 0);
        if (textHint != 0) {
            rightText.setHint(textHint);
        }
        int textColor = ta.getColor(R.styleable.BaseItemView_baseRightTextColor, 0);
        if (textColor != 0)
            rightText.setTextColor(textColor);
        rightText.setText(ta.getString(R.styleable.BaseItemView_baseRightText));
        float size = ta.getDimensionPixelSize(R.styleable.BaseItemView_baseRightTextSize, 0);
        if (size != 0) {
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
    
    /**
     * Writes both views at once; a null string shows as empty.
     */
    public void setText(String text1, String text2){
    	this.text.setText(text1);
    	this.rightText.setText(text2);
    }

	public TextView getText1() {
		return text;
	}

	public TextView getText2() {
		return rightText;
	}

}
