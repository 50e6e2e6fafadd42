/*
 * Every ten minutes, while the returned Subscription lives, asks EverStarService to upload topic
 * answers and then topic collections and notes, but only if a user is logged in and the network is
 * available. The caller owns the Subscription and must unsubscribe it to stop the ticks.
 */
package com.tellenix.sync;

import android.app.Activity;
import android.content.Context;

import com.tellenix.global.UserInfo;
import com.tellenix.service.EverStarService;
import com.tellenix.video.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 主页面打开期间,定时把做题记录、收藏和笔记同步到服务器
 */
public class PeriodicSyncWork {
    private static final long PERIOD_MINUTES = 10;
    private final Context context;

    public PeriodicSyncWork(Activity activity) {
        // Keeps the application context instead of the activity, so the long-lived timer callback
        // does not hold on to the activity.
        this.context = activity.getApplicationContext();
    }

    public Subscription start() {
        // The first tick comes one full period after start, then one every period: with 10 minutes
        // that is at 10, 20, 30 minutes, and so on. RxJava delivers the ticks on its computation
        // scheduler, not the main thread.
        return Observable.interval(PERIOD_MINUTES, PERIOD_MINUTES, TimeUnit.MINUTES).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                if (UserInfo.getInstance().hasLogin() && NetworkUtil.isNetworkAvailable(context)) {
                    EverStarService.dispatch(context, EverStarService.ServiceAction.UploadTopicAnswer);
                    EverStarService.dispatch(context, EverStarService.ServiceAction.UploadTopicCollectionAndNote);
                }
            }
        });
    }
}
