/*
 * Abstract FragmentPagerAdapter that adds only the FragmentManager constructor; subclasses must
 * still supply getItem and getCount.
 */
package com.tellenix.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment分页适配器的基类
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
