/*
 * Base fragment that keeps the attached context and activity, a main-thread handler and the
 * created root view, and ties cleanup to the lifecycle. Subscriptions and pending handler messages
 * are dropped when the view is destroyed, and tracked requests are cancelled when the fragment
 * itself is destroyed.
 */
package com.tellenix.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tellenix.net.RequestTracker;

import rx.subscriptions.CompositeSubscription;

/**
 * Fragment基类: 保存上下文,主线程Handler,根视图,销毁视图时取消请求
 */
public class BaseFragment extends Fragment {

    protected Context context;
    protected Activity activity;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread; uiHandler refers to
     * this same object.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Handler uiHandler = handler;
    protected View rootView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final RequestTracker taskManager = new RequestTracker();

    /**
     * This getter and the two below all return the same CompositeSubscription.
     */
    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    public CompositeSubscription getCompositeSubscription() {
        return subscriptions;
    }

    public CompositeSubscription getSubscriptionHolder() {
        return subscriptions;
    }

    /**
     * 页面销毁时取消其中的任务
     */
    public RequestTracker getTaskManager() {
        return taskManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes everything added so far but leaves the composite usable, so a
        // recreated view can add subscriptions again. A null token makes
        // removeCallbacksAndMessages drop every pending message.
        subscriptions.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        taskManager.cancelAll();
        super.onDestroy();
    }
}
