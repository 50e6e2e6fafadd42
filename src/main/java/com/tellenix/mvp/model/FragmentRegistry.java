/*
 * Builds the four main tabs of the main activity and keeps one of them visible. initData removes
 * the fragments of any earlier build, creates fresh instances, and adds them all to main_content
 * in one transaction. It then reapplies the remembered selection. select shows one fragment and
 * hides the rest in a separate transaction. The selected index survives rebuilds, so a tab chosen
 * before initData is shown once the pages exist.
 */
package com.tellenix.mvp.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;

import com.sytatia.escode.R;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.fragment.TopicBankFragment;
import com.tellenix.ui.fragment.MainVideoFragment;
import com.tellenix.ui.fragment.MineFragment;
import com.tellenix.ui.fragment.TeachCastListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面的各个标签页:标题和页面。每次initData按当前产品重新创建,只显示选中的一页。
 */
public class FragmentRegistry {
    private final Main2Activity activity;
    private final List<Pair<String, Fragment>> fragments = new ArrayList<>();
    private int selected = 0;

    public FragmentRegistry(Main2Activity activity) {
        this.activity = activity;
    }

    public void initData(Bundle args) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Removing the previous set first keeps repeated calls from stacking fragments in the
        // container.
        for (Pair<String, Fragment> pair : fragments) {
            transaction.remove(pair.second);
        }
        fragments.clear();
        addTabs();
        for (Pair<String, Fragment> pair : fragments) {
            transaction.add(R.id.main_content, pair.second);
        }
        // Allowing state loss lets this run after the activity saved its state, but the change can
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Queued after the add, so show and hide act on the new fragments.
        select(selected);
    }

    /**
     * 题库、视频、课表、我的
     */
    private void addTabs() {
        // Tab order here is the index that select and getSelected use.
        addTab(R.string.main_tab_topic, TopicBankFragment.newInstance());
        addTab(R.string.main_tab_video, MainVideoFragment.newInstance());
        addTab(R.string.main_tab_live, TeachCastListFragment.newInstance());
        addTab(R.string.main_tab_mine, MineFragment.newInstance());
    }

    private void addTab(int titleRes, Fragment fragment) {
        fragments.add(new Pair<>(activity.getString(titleRes), fragment));
    }

    public List<Pair<String, Fragment>> getFragments() {
        return fragments;
    }

    /**
     * 页面还没创建时只记下序号,创建后显示它
     */
    public void select(int index) {
        selected = index;
        // An out-of-range index is stored without changing views; select(2) before initData stores
        // 2, and initData then shows the third tab.
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i).second);
            } else {
                transaction.hide(fragments.get(i).second);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public int getSelected() {
        return selected;
    }
}
