package com.bralarex.framework.widgets.scrolltitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.framework.widgets.scrolltitle.its.OnScrollTitleListener;
import com.bralarex.framework.widgets.scrolltitle.its.OnTitleClickListener;
import com.bralarex.framework.widgets.scrolltitle.its.OnTitleView;
import com.bralarex.zsdp.superdist.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的标题栏: 一排标题, 选中的标题下有横线 (titleBar)。
 * 点击标题只回调 OnTitleClickListener; 选中状态由 selectTitle 改变 (OnViewPagerChangeListener 调用)。
 */
public class ScrollTitleBar extends HorizontalScrollView implements View.OnClickListener {
    /** 一屏显示的标题个数 */
    private static final int ITEM_COUNTS = 4;

    private LinearLayout titleContent;
    private ImageView titleBar;
    private int itemWidth;
    private List<Object> items = new ArrayList<Object>();
    private int selected = -1;
    private OnScrollTitleListener scrollListener;
    private OnTitleClickListener titleClickListener;

    public ScrollTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        LayoutInflater.from(context).inflate(R.layout.scroll_title_bar_content, this);
        titleContent = (LinearLayout) findViewById(R.id.titleContent);
        titleBar = (ImageView) findViewById(R.id.titleBar);
        // 布局之前 (onCreate 中) 就要用到条目宽度, 所以按屏幕宽度计算
        itemWidth = getResources().getDisplayMetrics().widthPixels / ITEM_COUNTS;
        titleBar.getLayoutParams().width = itemWidth;
    }

    public void setTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    /**
     * 每个条目一个 TextView, 显示 String.valueOf(item)
     */
    public <T extends Serializable> void setTitleView(List<T> list, OnScrollTitleListener listener) {
        setTitleView(list, listener, new OnTitleView<T>() {
            @Override
            public View initTitleView(T data, int position) {
                TextView tv = new TextView(getContext());
                tv.setText(String.valueOf(data));
                tv.setTextColor(getResources().getColor(R.color.gray));
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
    }

    /**
     * 条目的 View 由调用者生成; tag 为下标, 点击交给本控件。之后选中第 0 个。
     */
    public <T> void setTitleView(List<T> list, OnScrollTitleListener listener, OnTitleView<T> titleView) {
        this.scrollListener = listener;
        for (int i = 0; i < list.size(); i++) {
            View v = titleView.initTitleView(list.get(i), i);
            v.setTag(i);
            v.setOnClickListener(this);
            titleContent.addView(v, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            items.add(list.get(i));
        }
        selectTitle(0);
    }

    /**
     * 改变选中的标题: 先 lastViewSelect(原来的), 再 currentViewSelect(新的); 没有原来的就只回调后者
     */
    public void selectTitle(int index) {
        if (index == selected || index < 0 || index >= items.size()) {
            return;
        }
        if (selected >= 0 && scrollListener != null) {
            scrollListener.lastViewSelect(getTitleBar(selected));
        }
        selected = index;
        if (scrollListener != null) {
            scrollListener.currentViewSelect(getTitleBar(index));
        }
    }

    /**
     * 清除所有标题、数据和选中状态
     */
    public void removeAllItemView() {
        titleContent.removeAllViews();
        items.clear();
        selected = -1;
        titleBar.setTranslationX(0);
        scrollTo(0, 0);
    }

    public int getTitleCounts() {
        return items.size();
    }

    public Serializable getTitle(int index) {
        return (Serializable) items.get(index);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * 选中标题下的横线
     */
    public ImageView getTitleBar() {
        return titleBar;
    }

    /**
     * 第 index 个标题的 View
     */
    public View getTitleBar(int index) {
        return titleContent.getChildAt(index);
    }

    @Override
    public void onClick(View v) {
        if (titleClickListener != null) {
            titleClickListener.titleOnClickListener((Integer) v.getTag());
        }
    }
}
