/*
 * Menu row view that inflates a layout with a left image, a text and a divider line, then styles
 * them from the BaseItemView attributes given in XML. The two- and three-argument constructors
 * call initView, which inflates before reading attributes so the child fields are set when
 * initText, initLeftImage and initLine use one shared TypedArray, recycled at the end. Callers can
 * then hide the image or line and read the text.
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

public class MenuItemView extends RelativeLayout {
    private Context mContext;
    private ImageView imLeft;
    private TextView text;
	private View line;
    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Attaching to this makes the returned view the row itself, so the lookups find the
        // inflated children, the line being kept as a plain View.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_menu, this);
        imLeft = (ImageView) view.findViewById(R.id.base_leftImage);
        text = (TextView) view.findViewById(R.id.base_text);
        line = view.findViewById(R.id.base_line);
        
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.BaseItemView);
        initText(ta);
        initLeftImage(ta);
        initLine(ta);
        ta.recycle();
    }

    /**
     * Attributes read with default 0 change the view only when non-zero, so the layout's own hint,
     * colour and size stay otherwise; the text is always replaced, by null when absent.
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
        // The pixel size is applied in px units so it is not scaled a second time.
        float size = ta.getDimensionPixelSize(R.styleable.BaseItemView_baseTextSize, 0);
        if (size != 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
    protected void initLine(TypedArray ta) {
        // The line is shown unless the attribute is set to false, and GONE removes it from the
        // layout instead of leaving a gap.
        boolean isShow = ta.getBoolean(R.styleable.BaseItemView_baseLineShow, true);
        setLineVisibility(isShow);
        int bg = ta.getResourceId(R.styleable.BaseItemView_baseLineBg, 0);
        if (bg != 0) {
            line.setBackgroundResource(bg);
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
    
    public void setLeftVisibility(boolean visible){
    	if(visible){
    		imLeft.setVisibility(View.VISIBLE);
    	}else{
    		imLeft.setVisibility(View.GONE);
    	}
    }
    public void setLineVisibility(boolean visible){
    	if(visible){
    		line.setVisibility(View.VISIBLE);
    	}else{
    		line.setVisibility(View.GONE);
    	}
    }

	public ImageView getImLeft() {
		return imLeft;
	}

	/**
	 * Only swaps the stored reference; the inflated image stays in the layout.
	 */
	public void setImLeft(ImageView imLeft) {
		this.imLeft = imLeft;
	}

	public TextView getText() {
		return text;
	}
	
	public String getTextStr(){
		return text.getText().toString();
	}

}
