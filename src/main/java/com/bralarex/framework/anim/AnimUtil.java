/*
 * Static helpers for arrow rotation, height collapse and expand, and slide moves, each lasting
 * DURATION milliseconds. Height changes go through animateHeight, which writes the layout height
 * each frame and records the animator in RUNNING, so a new collapse or expand on the same view
 * cancels the old one. slideView keeps its own target per view in TARGET. Both maps are weak, so
 * views that are gone are not kept alive by them.
 */
package com.bralarex.framework.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 常用动画
 */
public class AnimUtil {

    private static final int DURATION = 300;
    /** Running height animation of each view, cancelled by the next call on that view. */
    private static final Map<View, Animator> RUNNING = new WeakHashMap<View, Animator>();
    /** Translation each view is sliding to, so that slides add up even mid-animation. */
    private static final Map<View, float[]> TARGET = new WeakHashMap<View, float[]>();

    /**
     * 箭头旋转：open 为 0 到 180 度，否则 180 到 0 度，停在结束位置
     */
    public static Animation startAnimation(boolean open) {
        float from = open ? 0 : 180;
        Animation anim = new RotateAnimation(from, 180 - from, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(DURATION);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * 收起到高度 0 后隐藏（GONE）；已隐藏时不做处理
     */
    public static void animateCollapsing(View view, Animator.AnimatorListener listener) {
        if (view.getVisibility() != View.GONE) {
            animateHeight(view, view.getHeight(), 0, View.GONE, listener);
        }
    }

    /**
     * 展开到内容高度（VISIBLE，wrap_content）；已显示时不做处理
     */
    public static void animateExpanding(View view) {
        // Also runs when the view is visible but still animating, so an expand can reverse a
        // collapse that has not finished; it then starts from the current height.
        if (view.getVisibility() != View.VISIBLE || RUNNING.containsKey(view)) {
            int from = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
            // Measures with the parent's width fixed and the height unbounded to get the full
            // content height; the parent must be a View.
            view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            animateHeight(view, from, view.getMeasuredHeight(), View.VISIBLE, null);
        }
    }

    private static void animateHeight(final View view, int from, int to, final int visibility,
                                      Animator.AnimatorListener listener) {
        // Listeners are removed before cancel because a cancelled animator still ends, and its end
        // handler would otherwise reset the height, apply the old visibility and run the caller's
        // listener over the new animation.
        Animator old = RUNNING.remove(view);
        if (old != null) {
            old.removeAllListeners();
            old.cancel();
        }
        ValueAnimator anim = ValueAnimator.ofInt(from, to).setDuration(DURATION);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RUNNING.remove(view);
                // Back to WRAP_CONTENT so the view follows its content afterwards; e.g. a 120 px
                // collapse runs from 120 down to 0, then becomes GONE with wrap height.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setVisibility(visibility);
                view.requestLayout();
            }
        });
        if (listener != null) {
            anim.addListener(listener);
        }
        // The starting height and VISIBLE are set before the first frame so a GONE view being
        // expanded is drawn from the start.
        view.getLayoutParams().height = from;
        view.setVisibility(View.VISIBLE);
        RUNNING.put(view, anim);
        anim.start();
    }

    /**
     * 在当前位置上再平移 dx、dy（累计，保持在结束位置）
     */
    public static void slideView(View view, float dx, float dy) {
        float[] target = TARGET.get(view);
        if (target == null) {
            target = new float[]{view.getTranslationX(), view.getTranslationY()};
            TARGET.put(view, target);
        }
        // Adds to the stored target, not to the current position: two calls of dx 100 within one
        // animation end at the start plus 200, not at the midway position plus 100.
        target[0] += dx;
        target[1] += dy;
        view.animate().translationX(target[0]).translationY(target[1]).setDuration(DURATION);
    }

    /**
     * 从底部滑入并显示
     */
    public static void moveToViewLocation(View view) {
        // Made visible first, or the slide-in would not be drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slide(1, 0));
    }

    /**
     * 向下滑出后隐藏（GONE）
     */
    public static void moveToViewBottom(final View view) {
        Animation anim = slide(0, 1);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The translate animation does not move the view itself and keeps no fill-after,
                // so hiding it at the end stops it from reappearing in place.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    /** Vertical slide, in multiples of the view's own height. */
    private static Animation slide(float fromY, float toY) {
        // RELATIVE_TO_SELF values are fractions of the view's own size, so 1 means one full height
        // below its place.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(DURATION);
        return anim;
    }
}
