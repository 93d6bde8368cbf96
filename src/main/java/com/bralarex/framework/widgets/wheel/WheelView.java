/*
 * Draws adapter items as rows of height 2×textSize centred on currentItem, with lines around the
 * centre row, and lets touch move the selection. A DOWN records the y; MOVEs beyond the touch slop
 * start a scroll, and drag adds to dragOffset and steps currentItem by one each time the offset
 * passes half a row. UP or CANCEL after a scroll clears the offset and reports the end. An UP with
 * no scroll maps the tap to a row, tells the click listeners, then selects that row. Every change
 * of currentItem goes through setCurrentItem, which notifies the changing listeners. The cyclic
 * flag decides whether indices wrap or are clamped.
 */
package com.bralarex.framework.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel showing an adapter's items around the current one (centre row highlighted). A vertical drag
 * moves the current item by one per item height; a tap on a row selects that row.
 */
public class WheelView extends View {
    /**
     * Five rows make the measured height 10×textSize: the centre row and two rows on each side.
     */
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;
    private int textSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * lastY is the previous event's y for move deltas, downY the press point for the slop test,
     * and dragOffset the pixel shift of all rows, kept within half a row by drag.
     */
    private float lastY, downY, dragOffset;
    private boolean scrolling;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) (16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** Keeps the current index, cut down to the new item count. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The old index is clamped into the new range without notifying listeners: index 30 with a
        // 28-item adapter becomes 27, and an empty adapter gives max(0, -1) = 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Wraps round when cyclic, else is clamped to the items; tells the changing listeners. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Java's % can be negative, so count is added before the second %: with 12 items, -1 gives
        // (-1 + 12) % 12 = 11 when cyclic and 0 when not.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        // Listeners are told only when the index really changes, so setting the current index
        // again does nothing.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text drawn after the centre item, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** Text size in pixels; the item height is twice it. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 4×textSize wide and five rows high; resolveSize lets an exact or
        // at-most spec from the parent win.
        setMeasuredDimension(resolveSize(textSize * 4, widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        // The two lines mark the top and bottom edges of the centre row, half a row above and
        // below the middle.
        canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, paint);
        canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, paint);
        paint.setTextSize(textSize);
        // One extra row each side shows while dragging.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (i == 0 && label != null) {
                text += label;
            }
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            // The y value is the text baseline, so moving it down a third of the text size puts
            // the glyphs near the middle of their row.
            canvas.drawText(text, cx, cy + i * h + dragOffset + textSize / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = y;
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    // Below the slop the move is ignored and lastY keeps the press point, so the
                    // first drag delta includes the whole distance moved since DOWN.
                    if (Math.abs(y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        break;
                    }
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                drag(y - lastY);
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    dragOffset = 0;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap's distance from the middle, in rows, is rounded to an offset from the
                    // current item: height 200, row 40, tap at y 180 gives (180 - 100) / 40 = 2,
                    // so the row two below.
                    int index = currentItem + Math.round((y - getHeight() / 2f) / getItemHeight());
                    int count = getItemsCount();
                    if (cyclic || index >= 0 && index < count) {
                        // For an in-range index this wrap changes nothing; for a cyclic wheel it
                        // folds the index into range. Click listeners run before setCurrentItem,
                        // so they still see the old current item.
                        index = (index % count + count) % count;
                        for (OnWheelClickedListener l : clickingListeners) {
                            l.onItemClicked(this, index);
                        }
                        setCurrentItem(index);
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    /** Dragging down brings earlier items to the centre, dragging up later ones. */
    private void drag(float dy) {
        int h = getItemHeight();
        dragOffset += dy;
        // Each pass moves one item and shifts the offset by a row: row 40 and offset 25 is past
        // 20, so the index drops by one and the offset becomes 25 - 40 = -15, which ends the loop.
        // At the end of a non-cyclic wheel the offset is reset to 0, so rows cannot slide past the
        // first or last item.
        while (dragOffset > h / 2f || dragOffset < -h / 2f) {
            int step = dragOffset > 0 ? -1 : 1;
            int next = currentItem + step;
            if (!cyclic && (next < 0 || next >= getItemsCount())) {
                dragOffset = 0;
                break;
            }
            setCurrentItem(next);
            dragOffset += step * h;
        }
        invalidate();
    }
}
