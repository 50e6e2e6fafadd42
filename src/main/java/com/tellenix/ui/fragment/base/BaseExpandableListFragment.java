/*
 * Base for expandable-list pages. onCreateView builds a FrameLayout that holds the list with a
 * centered message view on top, and asks the subclass for an optional header and the adapter.
 * onActivityCreated then calls reload, which runs loadData on an IO thread and calls refreshUi on
 * the main thread when the load finishes or fails. The returned value is not passed on. A subclass
 * therefore keeps its loaded data itself and moves it into the adapter's data in refreshUi before
 * calling super.
 */
package com.tellenix.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellenix.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 可展开列表页: 建立列表(可带头部视图), 在后台线程 loadData, 完成后在主线程 refreshUi
 */
public abstract class BaseExpandableListFragment extends BaseFragment {
    protected ExpandableListView listView;
    /**
     * 与 listView 是同一个列表
     */
    protected ExpandableListView expandableListView;
    protected BaseExpandableListAdapter adapter;
    /**
     * 与 adapter 是同一个适配器
     */
    protected BaseExpandableListAdapter listAdapter;
    /**
     * Shows the loading text while the list is empty and the no-data text when a load leaves it
     * empty; it sits above the list in the same frame.
     */
    private TextView messageView;
    /**
     * The current load, kept so that the next reload can cancel it.
     */
    private Subscription loading;

    /**
     * Called from onCreateView, so it runs before loadData; a subclass may read arguments here
     * that loadData needs.
     */
    public abstract BaseExpandableListAdapter createAdapter();

    /**
     * @return 列表头部, 没有时为 null
     */
    public View createHeaderView() {
        return null;
    }

    /**
     * 数据在参数中的键
     */
    public Object getDataKey() {
        return null;
    }

    /**
     * 在后台线程加载数据
     */
    public Object loadData() {
        // The default loads nothing, and a null result still leads to refreshUi.
        return null;
    }

    /**
     * 加载时显示的文字
     */
    public CharSequence getUpdatingMessage() {
        return "加载中...";
    }

    /**
     * 数据加载后在主线程刷新列表
     */
    protected void refreshUi() {
        // With zero groups, for example when loadData threw before adding anything, the message
        // becomes visible and reads 暂无数据.
        messageView.setVisibility(adapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);
        messageView.setText("暂无数据");
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ExpandableListView(inflater.getContext());
        expandableListView = listView;
        // The header is added before setAdapter, which older ListView versions require for a
        // header to be accepted.
        View header = createHeaderView();
        if (header != null) {
            listView.addHeaderView(header);
        }
        adapter = createAdapter();
        listAdapter = adapter;
        listView.setAdapter(adapter);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        messageView = new TextView(inflater.getContext());
        messageView.setGravity(Gravity.CENTER);
        // Added after the list, so it is drawn on top of it.
        root.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        // Cancelling the previous load means a superseded load does not reach refreshUi, and only
        // the latest result is applied.
        if (loading != null) {
            loading.unsubscribe();
        }
        messageView.setText(getUpdatingMessage());
        // If the list already has groups, the message stays hidden while reloading, so the old
        // data stays visible until the new result arrives.
        messageView.setVisibility(adapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);
        loading = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(loadData());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(getClass(), e);
                        // Both the error path and the normal path check getView, because the
                        // result can arrive after the view is destroyed, when refreshUi would
                        // touch stale views.
                        if (getView() != null) {
                            refreshUi();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            refreshUi();
                        }
                    }
                });
        // Also registered with the base fragment's subscriptions.
        getSubscriptions().add(loading);
    }
}
