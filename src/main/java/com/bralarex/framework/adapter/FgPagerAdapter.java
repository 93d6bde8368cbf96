package com.bralarex.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器。Pages are removed from the FragmentManager when destroyed, so a
 * new adapter or new list never brings back stale fragments.
 */
public class FgPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> fragments;

    public FgPagerAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * 替换页面并刷新
     */
    public void setFragments(List<T> fragments) {
        // The list is held, not copied, so a change made to it in place also needs
        // notifyDataSetChanged.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        // The pager gets the list's own instances, and getItemPosition later finds them again by
        // indexOf.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * A fragment no longer in the list is dropped and its page rebuilt.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy that page and ask getItem again. A fragment still
        // listed just moves to its new index.
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
