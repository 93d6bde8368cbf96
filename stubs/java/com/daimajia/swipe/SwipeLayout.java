package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the daimajia AndroidSwipeLayout library, which no registry serves: a row of two
 * children, the bottom view first and the surface second. A horizontal drag on the surface slides
 * it left by the bottom view's width to reveal the bottom view; a tap elsewhere clicks the list row
 * (or closes an open row).
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Only onOpen exists here; the library's listener also reports start, close, update and
     * release.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private final int slop;
    private float downX, downY, startX;
    private boolean dragging, opened;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * Double taps are not reported.
     */
    public void setOnDoubleClickListener(DoubleClickListener listener) {
    }

    /**
     * Moves at once, unlike the library's open(), which animates.
     */
    public void open() {
        slide(-getChildAt(0).getWidth());
        if (!opened) {
            opened = true;
            for (SwipeListener l : listeners) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        slide(0);
        opened = false;
    }

    private void slide(float x) {
        getChildAt(1).setTranslationX(x);
        getChildAt(0).setVisibility(x < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        close();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The bottom view sits at the right edge, where the surface uncovers it.
        View bottom = getChildAt(0);
        bottom.layout(r - l - bottom.getMeasuredWidth(), bottom.getTop(), r - l, bottom.getBottom());
        if (opened) {
            slide(-bottom.getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep their clicks until a horizontal drag starts.
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !dragging) {
            if (opened) {
                close();
            } else {
                clickRow();
            }
        }
        return true;
    }

    private void track(MotionEvent ev) {
        float dx = ev.getRawX() - downX;
        int range = getChildAt(0).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                startX = getChildAt(1).getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getRawY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    slide(Math.max(-range, Math.min(0, startX + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Past half way it opens, else it springs back.
                    if (getChildAt(1).getTranslationX() < -range / 2f) {
                        open();
                    } else {
                        close();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * This layout takes the touches, so a tap is passed on as the item click of the list row.
     */
    private void clickRow() {
        View row = this;
        ViewParent p = getParent();
        while (p instanceof View && !(p instanceof AdapterView)) {
            row = (View) p;
            p = p.getParent();
        }
        if (p instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) p;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }
}
