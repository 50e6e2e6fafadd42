/*
 * Builds a tabbed map of the current product's class videos. loadMap requests a ClassMapBean on an
 * IO thread, then on the main thread turns each detail into one titled MapVideoFragment page of a
 * ViewPager that is tied to the tab layout. The ChangingFaces2 view switches between loading,
 * empty, network-error and content states, and its reload callback runs loadMap again after an
 * error. openChapter turns a detail's course id and a chapter's chapter and unit ids into strings
 * and opens CourseShopGuideActivity with them.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiService;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.adapter.TabFragmentAdapter;
import com.tellenix.ui.fragment.MapVideoFragment;
import com.tellenix.ui.view.MyTabLayout;
import com.tellenix.util.ListUtils;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 班级地图: 当前科目的每门课程一页, 列出章节; 点击章节打开该章节的课程页
 */
public class MapActivity extends BaseAnalyticsActivity {

    /**
     * Status switcher over the page: showLoadingView, showEmptyView, showNetErrorView and
     * showContentView below pick which state it displays.
     */
    private ChangingFaces2 mChangeFaces;
    private MyTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mChangeFaces = (ChangingFaces2) findViewById(R.id.changeFaces2);
        mTabLayout = (MyTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.ib_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A reload from the error state repeats the whole request, including showing the loading
        // view again.
        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                loadMap();
            }
        });
        loadMap();
    }

    private void loadMap() {
        // The loading state is shown first, and each outcome below replaces it with exactly one
        // other state: empty, content or network error.
        mChangeFaces.showLoadingView();
        Subscription subscription = ApiService.getVideoApi().getClassMap(AppProductManager.getCurrentProduct().getProductType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ClassMapBean>() {
                    @Override
                    public void onNext(ClassMapBean classMapBean) {
                        // A null bean and a bean with no details both end in the empty view, so an
                        // adapter with zero pages is never set.
                        if (classMapBean == null || ListUtils.isEmpty(classMapBean.getDetails())) {
                            mChangeFaces.showEmptyView();
                            return;
                        }
                        // Pairs follow the order of the details list, so tab titles and pages line
                        // up: details [A, B] give tabs A and B, with A's fragment first.
                        List<Pair<String, Fragment>> fragments = new ArrayList<>();
                        for (ClassMapBean.MapVideoDetail detail : classMapBean.getDetails()) {
                            fragments.add(new Pair<String, Fragment>(detail.getName(), MapVideoFragment.newInstance(detail)));
                        }
                        mViewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
                        // The tabs are read from the adapter set on the line above, so this call
                        // must come after setAdapter.
                        mTabLayout.setupWithViewPager(mViewPager);
                        mChangeFaces.showContentView();
                    }

                    // Overridden with an empty body, so SimpleSubscriber's own onCompleted does
                    // not run; onNext has already set the final view state by then.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // SimpleSubscriber's own error handling runs first, then the error view is
                        // shown so the user can trigger a reload.
                        super.onError(e);
                        mChangeFaces.showNetErrorView();
                    }
                });
        // Every call of loadMap, including each reload, adds its own subscription to the helper
        // returned by getOnDestoryCencelHelper.
        getOnDestoryCencelHelper().addSubscription(subscription);
    }

    /**
     * The ids are passed as strings via String.valueOf, so a course id of 12 arrives as "12".
     */
    public void openChapter(ClassMapBean.MapVideoDetail detail, ClassMapBean.MapVideoDetail.ChapterBean chapter) {
        CourseShopGuideActivity.startWithExtras(this, String.valueOf(detail.getCourseId()),
                String.valueOf(chapter.getCharpterId()), String.valueOf(chapter.getUnitId()));
    }
}
