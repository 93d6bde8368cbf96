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
    private Integer[] views;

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
        // 添加要显示的图片到数组views中
        views = new Integer[]{R.drawable.wel1, R.drawable.wel2, R.drawable.wel3};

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
            return views.length;
        }

        @Override
        public Fragment getItem(int arg0) {
            WelcomeFr fr = new WelcomeFr();
            Bundle bundle = new Bundle();
            bundle.putInt("_ids", views[arg0]);
            bundle.putBoolean("_type", views.length - 1 == arg0);
            fr.setArguments(bundle);
            return fr;
        }
    }

}
