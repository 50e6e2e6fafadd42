/*
 * Pages through a fixed number of topics, creating a TopicCellFragment per position, and keeps a
 * map of the pages currently instantiated. The map is filled in instantiateItem and cleared in
 * destroyItem, so getFragment finds only pages the pager still holds.
 */
package com.tellenix.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tellenix.ui.fragment.TopicCellFragment;

/**
 * 刷题界面的分页, 每页一道题(TopicCellFragment), 记下当前存在的页面
 */
public class TopicPagerAdapter extends FragmentStatePagerAdapter {
    private final int count;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public TopicPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return TopicCellFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The parent may hand back an existing or restored fragment without calling getItem, so
        // the fragment is recorded here and not in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * @return 页面不存在时为 null
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Returns the live map itself; callers see later additions and removals.
     */
    public SparseArray<Fragment> getFragments() {
        return fragments;
    }
}
