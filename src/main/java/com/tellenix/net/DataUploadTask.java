/*
 * Runs four NetRequestManager checks and syncs in parallel before logout, with a LoadingDialog
 * open while they run. Every emitted Boolean is collected. If the stream completes with no false
 * among them, local databases are cleared, the user is logged out, a Logout event is posted and
 * the callback receives true. A false result or an error instead opens a dialog. Its exit button
 * performs the same logout with false; cancel keeps the user logged in and never calls the
 * callback.
 */
package com.tellenix.net;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.oblelio.views.LoadingDialog;
import com.tellenix.db.DbHelper;
import com.tellenix.global.UserInfo;
import com.tellenix.net.task.BaseSyncTask;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.video.db.VideoDBManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 类描述：数据上传任务,上传成功再退出
 */
public class DataUploadTask extends BaseSyncTask {

    private final Context context;
    private final UploadCallback callback;

    public DataUploadTask(Context context, UploadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void logoutAndClear(final boolean success) {
        // The databases are cleared on the io scheduler. Logout, the event and the callback run on
        // the main thread, and only after both clears return without throwing.
        Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                DbHelper.clearData();
                VideoDBManager.getInstance().cleanDb();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
            }

            @Override
            public void onCompleted() {
                UserInfo.getInstance().logout(1);
                EventBus.getDefault().post(UserLoginTask.LoginEvent.Logout);
                if (null != callback) {
                    callback.onUploadFinished(success);
                }
            }
        });
    }

    private void showRetryDialog() {
        new AlertDialog.Builder(context).setCancelable(false).setMessage("上传数据失败,继续退出可能会丢失您的数据?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoutAndClear(false);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    public Boolean upload() {
        final LoadingDialog dialog = LoadingDialog.show(context, "正在同步");
        // Because doOnNext comes after observeOn, this list is only touched on the main thread.
        final List<Boolean> uploadResults = new ArrayList<>();
        Observable<Boolean> isTopicsCacheActuallyObservable = NetRequestManager.isTopicsCached();
        Observable<Boolean> connectivityObservable = NetRequestManager.checkConnectivity();
        Observable<Boolean> wrongTopicSyncObservable = NetRequestManager.syncWrongTopics();
        Observable<Boolean> deviceReadyObservable = NetRequestManager.isDeviceReady();
        // merge subscribes to all four sources at once. Emission order does not matter because
        // only the presence of false is checked. An error from any source ends the stream through
        // onError and skips onCompleted.
        Observable.merge(isTopicsCacheActuallyObservable, wrongTopicSyncObservable, connectivityObservable, deviceReadyObservable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {

            // doOnTerminate fires on both completion and error, so the dialog closes either way.
            @Override
            public void call() {
                dialog.dismiss();
            }
        }).doOnNext(new Action1<Boolean>() {

            @Override
            public void call(Boolean aBoolean) {
                uploadResults.add(aBoolean);
            }
        }).subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onCompleted() {
                // For example, results [true, true, false, true] lead to the retry dialog. If the
                // sources emit nothing, the list is empty and the success path runs.
                if (uploadResults.contains(false)) {
                    showRetryDialog();
                } else {
                    logoutAndClear(true);
                    ToastUtil.show("上传成功。", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showRetryDialog();
            }
        });


        // Returns true as soon as the work is subscribed. The real outcome arrives later through
        // the callback.
        return true;
    }

    public interface UploadCallback {
        /**
         * 上传完成回调
         */
        void onUploadFinished(boolean success);
    }

    @Override
    public Object doSync() {
        return upload();
    }
}
