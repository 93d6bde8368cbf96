package com.bralarex.framework.widgets.scrolltitle.its;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralarex.framework.widgets.scrolltitle.ScrollTitleBar;

/**
 * 让标题栏跟随 ViewPager: 横线移到选中页的标题下, 标题栏滚到该标题, 更新选中状态, 再回调 focusedFragment。
 * 标题每次都从 titleBar 读取, 所以重新加载标题后仍然有效。
 */
public abstract class OnViewPagerChangeListener implements ViewPager.OnPageChangeListener {
    private int itemWidth;
    private ScrollTitleBar titleBar;
    private View bar;
    private int lastPosition;

    public OnViewPagerChangeListener(ViewPager pager, int itemWidth, ScrollTitleBar titleBar, View bar) {
        this.itemWidth = itemWidth;
        this.titleBar = titleBar;
        this.bar = bar;
        this.lastPosition = pager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 滑动时横线跟着移动
        bar.setTranslationX((position + positionOffset) * itemWidth);
    }

    @Override
    public void onPageSelected(int position) {
        titleBar.selectTitle(position);
        bar.setTranslationX(position * itemWidth);
        // 选中的标题滚到中间 (HorizontalScrollView 会限制在范围内)
        titleBar.scrollTo(position * itemWidth - (titleBar.getWidth() - itemWidth) / 2, 0);
        int last = lastPosition;
        lastPosition = position;
        focusedFragment(position, last);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 选中的页面改变
     *
     * @param selectPosition 当前页
     * @param lastPosition   之前的页
     */
    public abstract void focusedFragment(int selectPosition, int lastPosition);
}
