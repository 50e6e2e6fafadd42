/*
 * Shows the upgrade courses from the video home page in a RecyclerView built in code. onCreateView
 * starts the request on an IO thread. On the main thread it sets a PricesAdapter with the
 * response's base path and updated courses. Until the response arrives, the list has no adapter
 * and shows nothing.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.ui.adapter.PricesAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.util.rx.SimpleSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 班级升级: 视频首页给出的升级课程, 点击进入升级订单的课程页
 */
public class VideoUpgradeFragment extends BaseFragment {

    /**
     * Kept as a field so the response handler can reach the list created in onCreateView.
     */
    private RecyclerView recyclerView;

    public static VideoUpgradeFragment newInstance() {
        return new VideoUpgradeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The product type and username select the data, and the string max-age=300 is passed to
        // the call as given. The subscription is added to the base fragment's list.
        getSubscriptions().add(ApiService.getVideoApi().getVideoHomePage(AppProductManager.getCurrentProduct().getProductType(),
                UserInfo.getInstance().getUsername(), "max-age=300")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<VideoHomePageBean>() {
                    @Override
                    public void onNext(VideoHomePageBean bean) {
                        // Each response installs a new adapter, replacing any earlier one.
                        recyclerView.setAdapter(new PricesAdapter(bean.getBasepath(), PricesAdapter.TYPE_UPGRADE, bean.getUpdatedCourses()));
                    }
                }));
        return recyclerView;
    }
}
