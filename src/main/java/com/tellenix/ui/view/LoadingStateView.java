/*
 * Frame that shows a loading message, runs onLoadData on an IO thread, and then on the main thread
 * either reveals the content view or shows a tappable message that reloads. A null result shows
 * the empty text and an exception shows the error text. Each new load and detaching from the
 * window unsubscribe the previous load, so a stale result never reaches the views.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellenix.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 先显示"加载中", 在后台线程 onLoadData, 有数据时显示内容(onCreateContentView, 构造时就已建立),
 * 没有数据时显示出错文字, 点击重试
 */
public abstract class LoadingStateView extends FrameLayout {
    private final View contentView;
    private final TextView stateView;
    private Subscription loading;

    public LoadingStateView(Context context) {
        super(context);
        // Called during construction, before any subclass constructor body or field initializer
        // has run, so an override cannot rely on subclass fields.
        contentView = onCreateContentView();
        contentView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // Added after the content, so the state text sits on top in the frame.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Loading starts as soon as the view is built, not when it is attached.
        load();
    }

    public abstract View onCreateContentView();

    /**
     * 在后台线程加载数据
     *
     * @return null 表示加载失败
     */
    public abstract Object onLoadData();

    /**
     * 数据加载成功后在主线程调用
     */
    public void onLoadSuccess() {
        onBindData();
    }

    public void onBindData() {
    }

    public CharSequence getErrorText() {
        return "加载失败，点击重试";
    }

    public CharSequence getEmptyText() {
        return getErrorText();
    }

    public void load() {
        if (loading != null) {
            loading.unsubscribe();
        }
        stateView.setText("加载中...");
        // Not clickable while loading, so taps cannot restart the load; showState turns clicks
        // back on.
        stateView.setClickable(false);
        stateView.setVisibility(VISIBLE);
        loading = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on the IO scheduler; a thrown exception ends in onError, a null return in
                // the empty state.
                subscriber.onNext(onLoadData());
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
                        Logger.logError(LoadingStateView.class, e);
                        showState(getErrorText());
                    }

                    @Override
                    public void onNext(Object data) {
                        if (data == null) {
                            showState(getEmptyText());
                        } else {
                            stateView.setVisibility(GONE);
                            contentView.setVisibility(VISIBLE);
                            onLoadSuccess();
                        }
                    }
                });
    }

    private void showState(CharSequence text) {
        contentView.setVisibility(GONE);
        stateView.setText(text);
        stateView.setClickable(true);
        stateView.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing drops any result still in flight; reattaching does not reload by itself.
        if (loading != null) {
            loading.unsubscribe();
        }
    }
}
