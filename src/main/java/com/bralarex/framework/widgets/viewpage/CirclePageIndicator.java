/*
 * Draws one outline ring per page of the bound ViewPager and a filled dot that slides between the
 * rings as the pager scrolls. setViewPager makes this view the pager's page-change listener, so
 * onPageScrolled and onPageSelected store the page and fraction in mCurrentPage and mPageOffset
 * and invalidate, and onDraw turns those two fields into the dot's x position. A listener given
 * through setOnPageChangeListener gets each pager callback passed on after the indicator has
 * updated itself. setCurrentItem must come after setViewPager, because it calls the stored pager.
 */
package com.bralarex.framework.widgets.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound ViewPager, centred in a row; the filled circle follows the
 * current page while swiping.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed defaults: there are no colour or size resources for the indicator.
        float density = getResources().getDisplayMetrics().density;
        // Radius is 4dp and stroke width 1dp, so at density 2 the radius is 8px and the ring line
        // is 2px thick.
        mRadius = 4 * density;
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(0xFF999999);
        mPaintFill.setColor(0xFF999999);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or no adapter the count is 0 and nothing is drawn, so the view stays blank
        // until setViewPager is called with a pager that has an adapter.
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float step = mRadius * 3;
        // Centres are three radii apart, and the span from the first to the last centre is
        // step*(count-1), so this centres the row: radius 8, 3 pages, width 100 gives step 24,
        // left 26 and centres 26, 50, 74.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPaintStroke);
        }
        // The dot sits at the current page plus the scroll fraction: page 1 with offset 0.5 in the
        // example above lands at 26 + 1.5*24 = 62, halfway between the second and third rings.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mRadius, mPaintFill);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This registration is how the pager's scroll callbacks reach the indicator; without it
        // the dot would only move through setCurrentItem.
        view.setOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // The offset is reset to 0 so the dot snaps onto the chosen ring instead of keeping a
        // fraction from an earlier scroll.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only a redraw is needed, because onDraw reads the page count from the adapter each time.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the left-hand page of the pair on screen and positionOffset the fraction
        // toward the next one, so their sum gives the dot's place.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The indicator keeps no scroll state of its own, so this callback is only passed on.
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
