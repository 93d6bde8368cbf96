package com.bralarex.framework.widgets.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: 菜单 (behind) 在内容 (above) 下面, 打开时内容右移菜单宽度 (本控件宽度 - behindOffset)。
 * 打开和关闭立即完成; 拖动内容可打开/关闭, 打开时点击内容关闭。
 */
public class SlidingMenu extends FrameLayout {
    /**
     * 绘制菜单前变换画布, percentOpen 从 0 (关闭) 到 1 (打开)
     */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final FrameLayout behind, above;
    private final Paint fadePaint = new Paint();
    private final int touchSlop, margin;
    private CanvasTransformer transformer;
    private Drawable shadow;
    private int behindOffset, shadowWidth;
    private float fadeDegree, scrollScale, offset, startOffset, downX, downY;
    private boolean slidingEnabled = true, tracking, dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind);
        addView(above);
        behind.setVisibility(INVISIBLE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 关闭时从左边这个宽度内拖动才打开
        margin = (int) (48 * getResources().getDisplayMetrics().density);
    }

    /** 内容 View */
    public FrameLayout getContent() {
        return above;
    }

    public void setContent(View v) {
        above.removeAllViews();
        above.addView(v);
    }

    /** 菜单 View */
    public void setMenu(View v) {
        behind.removeAllViews();
        behind.addView(v);
    }

    /** 只有左侧菜单 */
    public void setMode(int mode) {
    }

    /** 只有边缘模式 */
    public void setTouchModeAbove(int mode) {
    }

    public void setSlidingEnabled(boolean b) {
        slidingEnabled = b;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeDegree(float f) {
        fadeDegree = f;
    }

    public void setBehindScrollScale(float f) {
        scrollScale = f;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    @SuppressWarnings("deprecation")
    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setBehindCanvasTransformer(CanvasTransformer t) {
        transformer = t;
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        setOffset(menuWidth());
    }

    public void showContent() {
        setOffset(0);
    }

    public boolean isMenuShowing() {
        return offset > 0;
    }

    private int menuWidth() {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, w - behindOffset);
    }

    /**
     * 内容右移 x; 菜单移动 scrollScale 倍 (关闭时在左侧外面), 关闭时隐藏
     */
    private void setOffset(float x) {
        int w = menuWidth();
        offset = Math.max(0, Math.min(w, x));
        above.setTranslationX(offset);
        behind.setTranslationX((offset - w) * scrollScale);
        behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        behind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isMenuShowing()) {
            showMenu();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == above) {
            if (shadow != null) {
                shadow.setBounds((int) offset - shadowWidth, 0, (int) offset, getHeight());
                shadow.draw(canvas);
            }
            return super.drawChild(canvas, child, drawingTime);
        }
        float percent = offset / menuWidth();
        int count = canvas.save();
        if (transformer != null) {
            transformer.transformCanvas(canvas, percent);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        // 渐入渐出: 越接近关闭越暗
        fadePaint.setColor(Color.argb((int) (fadeDegree * (1 - percent) * 255), 0, 0, 0));
        canvas.drawRect(0, 0, offset, getHeight(), fadePaint);
        return more;
    }

    /**
     * 按下: 打开时在内容上, 或关闭时在边缘才开始跟踪
     */
    private boolean startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startOffset = offset;
        dragging = false;
        tracking = slidingEnabled && (offset > 0 ? downX >= offset : downX < margin);
        return tracking;
    }

    /**
     * 横向移动超过 touchSlop 时开始拖动 (关闭时只能向右)
     */
    private boolean checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (tracking && !dragging && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(ev.getY() - downY) && (startOffset > 0 || dx > 0)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 打开时内容上的触摸都由菜单处理
                return startTouch(ev) && offset > 0;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return startTouch(ev);
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    setOffset(startOffset + ev.getX() - downX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setOffset(offset > menuWidth() / 2 ? menuWidth() : 0);
                } else if (tracking && startOffset > 0) {
                    showContent();
                }
                tracking = dragging = false;
                break;
        }
        return true;
    }
}
