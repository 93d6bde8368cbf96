package com.bralarex.framework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for lists inside a scrolling page: with setHaveScrollbar(false) it measures all its rows
 * and so never scrolls itself.
 */
public class BasicListView extends ListView {
    private boolean haveScrollbar = true;

    public BasicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!haveScrollbar) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
