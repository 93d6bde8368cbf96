package com.bralarex.framework.widgets.viewpage;

import android.support.v4.view.ViewPager;

/**
 *  包含一个view，确定其属性
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 绑定一个viewpager
     * @param view view
     */
    void setViewPager(ViewPager view);

    /**
     * 绑定一个viewpager,并设置初始位置
     * @param view view
     * @param initialPosition 初始位置
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前的item
     * @param item item
     */
    void setCurrentItem(int item);

    /**
     * 设置监听
     * @param listener listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    /**
     * 数据改变时刷新
     */
    void notifyDataSetChanged();
}
