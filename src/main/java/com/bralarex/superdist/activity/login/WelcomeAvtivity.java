/*
 * Welcome pager of three images, with a circle indicator bound to the pager. initView must run
 * before initData, which builds the adapter on the pager found there and hands that pager to the
 * indicator. The action bar is hidden after both have run.
 */
package com.bralarex.superdist.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralarex.framework.app.activity.FxFrActivity;
import com.bralarex.framework.widgets.viewpage.CirclePageIndicator;
import com.bralarex.superdist.activity.login.fr.WelcomeFr;
import com.bralarex.zsdp.superdist.R;

public class WelcomeAvtivity extends FxFrActivity {
    /**
     * Drawable ids, one per page, filled in initData before the adapter that reads them is
     * created.
     */
    private Integer[] imageIds;

    private ViewPager pager;
    private CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        initData();
        getActionBar().hide();
    }

    public void initData() {
        // 添加要显示的图片到数组imageIds中
        imageIds = new Integer[]{R.drawable.wel1, R.drawable.wel2, R.drawable.wel3};

        FistViewAdapter adapter = new FistViewAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        mIndicator.setViewPager(pager);
    }


    public void initView() {
        pager = (ViewPager) findViewById(R.id.wl_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.wl_indicator);
    }

    @Override
    public void onClick(View v) {

    }

    class FistViewAdapter extends FragmentPagerAdapter {
        public FistViewAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The page count follows the image array, so adding a drawable adds a page.
            return imageIds.length;
        }

        @Override
        public Fragment getItem(int position) {
            WelcomeFr fr = new WelcomeFr();
            Bundle bundle = new Bundle();
            bundle.putInt("_ids", imageIds[position]);
            // Only the last page gets true: with three images, position 2 matches 3 - 1.
            bundle.putBoolean("_type", imageIds.length - 1 == position);
            fr.setArguments(bundle);
            return fr;
        }
    }

}
