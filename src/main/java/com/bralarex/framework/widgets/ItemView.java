/*
 * Compound row view that inflates a layout holding a left image, a main text and a right text,
 * then styles those children from the BaseItemView attributes given in XML. The two- and
 * three-argument constructors run initView, which inflates first so the child fields exist before
 * initText, initLeftImage and initRightText read one shared TypedArray, recycled afterwards.
 * Callers can then toggle the image or right text, read either text as a String, or reach the
 * child views through the getters.
 */
package com.bralarex.framework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.zsdp.superdist.R;

public class ItemView extends RelativeLayout {
    private Context mContext;
    private ImageView imLeft;
    private TextView text;
    private TextView rightText;

	public ImageView getImLeft() {
		return imLeft;
	}

	/**
	 * Replaces only the stored reference; the inflated image stays in the layout, and
	 * setLeftVisibility then acts on the view passed here.
	 */
	public void setImLeft(ImageView imLeft) {
		this.imLeft = imLeft;
	}

	public TextView getText() {
		return text;
	}

	public void setText(TextView text) {
		this.text = text;
	}

	public TextView getRightText() {
		return rightText;
	}

	public void setRightText(TextView rightText) {
		this.rightText = rightText;
	}

	public ItemView(Context context) {
        super(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Inflating with this as root attaches the layout's views to this row and returns the row
        // itself, so the lookups below find the new children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item, this);
        imLeft = (ImageView) view.findViewById(R.id.base_leftImage);
        rightText = (TextView) view.findViewById(R.id.base_rightText);
        text = (TextView) view.findViewById(R.id.base_text);
        
        
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.BaseItemView);
        initText(ta);
        initLeftImage(ta);
        initRightText(ta);
        
        ta.recycle();
    }

    /**
     * Each attribute read with default 0 is applied only when non-zero, so an unset one keeps the
     * layout's value, and a colour that resolves to 0 counts as unset. The text is always set, to
     * null when the attribute is absent, which shows as empty.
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
        
        // The dimension arrives as whole pixels, so it is applied in px to avoid scaling it twice;
        // for example 16sp at density scale 2 arrives as 32 and shows as 32px.
        float size = ta.getDimensionPixelSize(R.styleable.BaseItemView_baseTextSize, 0);
        if (size != 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
    /**
     * Mirrors initText with the right-side attributes, except that the hint comes from the same
     * baseHint attribute as the main text.
     */
    protected void initRightText(TypedArray ta) {
    	int textHint = ta.getResourceId(R.styleable.BaseItemView_baseHint, 0);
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

    protected void initLeftImage(TypedArray ta) {
        boolean isShow = ta.getBoolean(R.styleable.BaseItemView_baseLeftImageShow, true);
        setLeftVisibility(isShow);
        int src = ta.getResourceId(R.styleable.BaseItemView_baseLeftImageSrc, 0);
        if (src != 0)
            imLeft.setImageResource(src);
        int bg = ta.getResourceId(R.styleable.BaseItemView_baseLeftImageBg, 0);
        if (bg != 0) {
            imLeft.setBackgroundResource(bg);
        }
    }
    
    
    public void setRightVisibility(boolean visible){
    	if(visible){
    		rightText.setVisibility(View.VISIBLE);
    	}else{
    		rightText.setVisibility(View.GONE);
    	}
    }
    
    public void setLeftVisibility(boolean visible){
    	if(visible){
    		imLeft.setVisibility(View.VISIBLE);
    	}else{
    		imLeft.setVisibility(View.GONE);
    	}
    }
    
    public String getString(){
    	return text.getText().toString();
    }
    public String getRightString(){
    	return rightText.getText().toString();
    }
}
