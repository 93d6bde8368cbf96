/*
 * Base activity that pairs a scrolling title bar with a ViewPager of fragments. onCreate finds the
 * views, lets the subclass read its status and fill fragmentList, and then builds the pager
 * adapter over that list. Clicking a title moves the pager to that position. Page changes go
 * through an OnViewPagerChangeListener built from the pager, the title bar's item width, the title
 * bar and the underline image. It reports the selected and previous positions, and the selected
 * fragment is then told it has focus.
 */
package com.bralarex.superdist.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bralarex.framework.adapter.FgPagerAdapter;
import com.bralarex.framework.app.activity.FxFrActivity;
import com.bralarex.framework.app.fr.FxFragment;
import com.bralarex.framework.widgets.scrolltitle.ScrollTitleBar;
import com.bralarex.framework.widgets.scrolltitle.its.OnTitleClickListener;
import com.bralarex.framework.widgets.scrolltitle.its.OnViewPagerChangeListener;
import com.bralarex.zsdp.superdist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象，带滚动标题的fragment页面
 **/
public abstract class FrScrollTitleActivity extends FxFrActivity {
	protected ScrollTitleBar mTitleBar;
	protected ViewPager contentPager;
	/**
	 * 横线
	 */
	protected ImageView bar;

	protected ArrayList<FxFragment> fragmentList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fr_scroll);

        // The order matters: the title bar, pager and underline must be found before the pager is
        // set up, and initFragment must fill fragmentList before initContentPager wraps it in the
        // adapter.
        initViews();
        getStatus();
        initFragment();
		// 加载viewpager
		initContentPager();
	}

    /**
     * 初始化view组件
     */
    private void initViews() {
        mTitleBar = (ScrollTitleBar) findViewById(R.id.scrollTitleBar);
        bar = (ImageView) findViewById(R.id.titleBar);
        contentPager = (ViewPager) findViewById(R.id.content_pager);
        // 标题点击
        mTitleBar.setTitleClickListener(new OnTitleClickListener() {
            @Override
            public void titleOnClickListener(int position) {
                contentPager.setCurrentItem(position);
            }
        });
    }

    /**
     * 用以获得状态，以去请求数据
     */
    protected abstract void getStatus();

    /**
     * 初始化fragment,添加数据
     */
    protected abstract  void initFragment();


    /**
	 * 1 适配器
	 * 2 滑动监听
	 */
	protected void initContentPager() {
		FgPagerAdapter adapter = new FgPagerAdapter<>(getSupportFragmentManager(), fragmentList);
		contentPager.setAdapter(adapter);
		contentPager.setOnPageChangeListener(new OnViewPagerChangeListener(contentPager, mTitleBar.getItemWidth(), mTitleBar, bar) {
			@Override
			public void focusedFragment(int selectPosition, int lastPosition) {
                // Positions outside fragmentList, such as -1, are ignored rather than used as an
                // index past the list.
                if(selectPosition >= 0&&selectPosition < FrScrollTitleActivity.this.fragmentList.size())
				    FrScrollTitleActivity.this.fragmentList.get(selectPosition).currentFragmentFocus(selectPosition, lastPosition);
			}
		});
		contentPager.setCurrentItem(0);
	}

    /**
     * 初始化标题形式
     */
    protected abstract List initCategory();

}
