package com.bralarex.framework.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 删除行时带收起动画的适配器
 */
public abstract class AnimAdapter<T> extends CommonAdapter<T> {

    public AnimAdapter(Context context, List<T> datas, int... layoutIds) {
        super(context, datas, layoutIds);
    }

    /**
     * Takes the item out of the list at once, collapses the row, then gives the row its height back
     * (it is recycled) and refreshes the list.
     */
    public void deleteCell(final View view, int position) {
        mDatas.remove(position);
        final int height = view.getLayoutParams().height;
        ValueAnimator anim = ValueAnimator.ofInt(view.getHeight(), 0).setDuration(300);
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
                view.getLayoutParams().height = height;
                view.requestLayout();
                notifyDataSetChanged();
            }
        });
        anim.start();
    }
}
