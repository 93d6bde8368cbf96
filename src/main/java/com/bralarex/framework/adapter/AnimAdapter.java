package com.bralarex.framework.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

import com.bralarex.framework.anim.AnimUtil;

import java.util.List;

/**
 * 删除行时带收起动画的适配器
 */
public abstract class AnimAdapter<T> extends CommonAdapter<T> {

    public AnimAdapter(Context context, List<T> datas, int... layoutIds) {
        super(context, datas, layoutIds);
    }

    /**
     * Takes the item out of the list at once, collapses the row, then shows the row again (it is
     * recycled) and refreshes the list.
     */
    public void deleteCell(final View view, int position) {
        // The item leaves the list before the animation, so getCount already drops it. The view on
        // screen shows the old row until the refresh at the end.
        mDatas.remove(position);
        AnimUtil.animateCollapsing(view, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The collapse leaves the view GONE, and the list reuses this view for another
                // item, so it must be shown again before the refresh.
                view.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        });
    }
}
