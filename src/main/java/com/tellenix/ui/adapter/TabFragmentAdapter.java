/*
 * Pages through a list of title and fragment pairs: each page's fragment is the pair's second
 * element and its tab title the first. The list is held as given and the page count is read from
 * it on each call.
 */
package com.tellenix.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;

import java.util.List;

/**
 * 标题+Fragment的分页适配器
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<Pair<String, Fragment>> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Pair<String, Fragment>> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position).second;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).first;
    }
}
