/*
 * Runs video download commands for the app as a started service, handling them one after another
 * on a private HandlerThread. The static helpers downloadAllFiles and downloadSingleFile pack an
 * action into an intent whose type marks its kind. They gate starts on network state through
 * runIfNetworkAllowed and then start the service. onStartCommand posts each intent to the worker,
 * where handleIntent dispatches it to VideoDownloadManager, which reports queue changes to
 * queueObserver to keep one notification current. A Wi-Fi receiver pauses downloads on disconnect.
 * App-exit, crash and product-ready events stop the service after queuing cleanup on the worker.
 */
package com.tellenix.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.util.AppInfoUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频下载服务，依赖于{@link VideoDownloadManager},{@link HandlerThread}。
 * 由于{@link HandlerThread}封装了一个同步的{@link Handler}调用，因此能保证在
 * {@link VideoDownloadService#handleIntent(Intent)}中发送的intent像IntentService
 * 一样一个个的去，而不用去判断生命周期。
 */
public class VideoDownloadService extends Service {

    public static final String TAG = "VideoDownloadService";

    /**
     * The simple class names of the two action enums serve as intent types. handleIntent compares
     * against them to pick the handler.
     */
    public static final String ALL_FILES_TYPE = Action4DownloadVideo.AllFiles.class.getSimpleName();
    public static final String SINGLE_FILE_TYPE = Action4DownloadVideo.SingleFile.class.getSimpleName();
    private VideoDownloadManager downloadManager;
    private NotificationManager notificationManager;

    /**
     * 工作线程，用以依次处理下载操作
     */
    private HandlerThread workerThread;
    /**
     * Bound to workerThread's looper. Within this class, every use of downloadManager runs inside
     * a runnable posted here, so the manager is only touched from that one thread.
     */
    private Handler workerHandler;
    /**
     * 处理UI
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private int connectionType;

    private NetworkChangeReceiver networkReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private NotificationCompat.Builder buildNotification(String title, String text) {
        // Tapping the notification opens VideoDownloadActivity, launched from the activity
        // resolveActivity returns if there is one, otherwise from the service. requestCode 0 with
        // FLAG_UPDATE_CURRENT means every notification shares one PendingIntent whose extras are
        // refreshed. The builder starts with a determinate 0-of-100 bar that callers may override.
        Activity item = EverStarApplication.getInstance().resolveActivity(null);
        PendingIntent intent;
        Intent showIntent;
        int requestCode = 0;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (item != null) {
            showIntent = new Intent(item, VideoDownloadActivity.class);
            intent = PendingIntent.getActivity(item, requestCode, showIntent, flags);
        } else {
            showIntent = new Intent(VideoDownloadService.this, VideoDownloadActivity.class);
            intent = PendingIntent.getActivity(VideoDownloadService.this, requestCode, showIntent, flags);
        }
        return new NotificationCompat.Builder(getBaseContext())
                .setTicker(text)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setContentText(text)
                .setOngoing(false)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setProgress(100, 0, false);
    }

    public static void stopDownloadService(Context context) {
        context.stopService(new Intent(context, VideoDownloadService.class));
    }

    public static boolean downloadAllFiles(final Context context, Action4DownloadVideo.AllFiles action) {
        final Intent intent = new Intent(context, VideoDownloadService.class);
        intent.setType(ALL_FILES_TYPE);
        intent.putExtra(Action4DownloadVideo.AllFiles.class.getSimpleName(), action);

        // Pause and cancel need no network, so they start the service at once and report true.
        if (action == Action4DownloadVideo.AllFiles.PauseAll || action == Action4DownloadVideo.AllFiles.CancelAll) {
            context.startService(intent);
            return true;
        }
        // runIfNetworkAllowed returns true when it showed a dialog, so this method returns true
        // only when the start happened now. After the mobile-data dialog the start may still
        // happen later on confirmation, even though false was returned.
        return !runIfNetworkAllowed(context, new Runnable() {
            @Override
            public void run() {
                context.startService(intent);
            }
        });
    }

    /**
     * @param originalVideoBean 视频
     * @param action2DownloadVideo 下载操作
     * @return true:操作已执行,false:已弹出网络提示对话框
     */
    public static boolean downloadSingleFile(final Context context, final OriginalVideoBean originalVideoBean,
                                             Action4DownloadVideo.SingleFile action2DownloadVideo) {
        final Intent intent = new Intent(context, VideoDownloadService.class);
        intent.setType(SINGLE_FILE_TYPE);
        intent.putExtra(Action4DownloadVideo.SingleFile.class.getSimpleName(), action2DownloadVideo);
        intent.putExtra(OriginalVideoBean.class.getSimpleName(), originalVideoBean);
        // Same gating as downloadAllFiles: Cancel and Pause skip the network check, and every
        // other action goes through it.
        if (action2DownloadVideo == Action4DownloadVideo.SingleFile.Cancel
                || action2DownloadVideo == Action4DownloadVideo.SingleFile.Pause) {
            context.startService(intent);
            return true;
        }

        return !runIfNetworkAllowed(context, new Runnable() {
            @Override
            public void run() {
                context.startService(intent);
            }
        });
    }

    /**
     * 检测{@link NetworkUtil#isNetworkAvailable(Context)}是否可用以及是否为wifi环境：
     * wifi下直接执行；无网络时弹出提示；数据流量下弹出确认对话框，确认后执行。
     * 返回true表示弹出了对话框
     */
    public static boolean runIfNetworkAllowed(final Context context, final Runnable runnable) {

        /**
         * 如果不在主线程
         */
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (runnable != null) {
                runnable.run();
            }
            return false;
        }

        boolean isTaskBlocked = true;

        // With no network, the dialog only informs the user. The runnable never runs and true is
        // returned.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.download_remind)
                    .setMessage(R.string.network_error)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
                    .getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(context.getResources().getColor(R.color.textColorBlue));
        } else if (!NetworkUtil.isWifiDataEnable(context)) {
            // On a network other than Wi-Fi, the runnable runs only when the user presses OK. By
            // then this method has already returned true.
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.download_remind)
                    .setMessage(R.string.remind_mobile_download_video)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancle,null)
                    .show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(context.getResources().getColor(R.color.textColorGray));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(context.getResources().getColor(R.color.textColorBlue));
        } else {
            // Wi-Fi case: the runnable runs immediately and false reports that nothing blocked the
            // task.
            if (runnable != null) {
                runnable.run();
            }
            isTaskBlocked = false;
        }

        return isTaskBlocked;
    }

    VideoDownloadQueueObserver queueObserver = new VideoDownloadQueueObserver() {

        @Override
        public void onTotalDownloadProgressChange(List<VideoDownloadInfo> taskList) {

        }

        @Override
        public void onDownloadTaskCountChange(int downloadCount, List<VideoDownloadInfo> taskList) {
            // An empty queue removes the notification entirely.
            if (downloadCount == 0) {
                cancelNotifications();
            } else {
                // The text lists every task title followed by a comma. For example, two tasks "A"
                // and "B" give "A,B,".
                StringBuilder text = new StringBuilder();
                for (VideoDownloadInfo videoDownloadInfo : taskList) {
                    text.append(videoDownloadInfo.getTitle() + ",");
                }
                String title = "正在" + "缓存" + downloadCount + "个视频";
                NotificationCompat.Builder builder = buildNotification(title, text.toString());
                // Indeterminate mode is on, so the bar animates and the max and progress values
                // passed here are not drawn.
                builder.setProgress(downloadCount, taskList.size(), true);
                // Every notification in this class uses tag "VideoDownloadService" and id 0, so
                // each notify replaces the previous one.
                notificationManager.notify("VideoDownloadService", 0, builder.build());
            }
        }

        @Override
        public void onFinishDownload() {
            // 全部下载完成时
            notificationManager.cancelAll();
            // The completion notice has no text and auto-cancels when tapped, unlike the progress
            // notice.
            NotificationCompat.Builder builder = buildNotification("缓存完成", null);
            builder.setAutoCancel(true);
            notificationManager.notify("VideoDownloadService", 0, builder.build());
        }
    };

    private void handleSingleFileIntent(Intent intent) {
        OriginalVideoBean originalVideoBean = (OriginalVideoBean) intent
                .getSerializableExtra(OriginalVideoBean.class.getSimpleName());

        Action4DownloadVideo.SingleFile action4DownloadVideo = (Action4DownloadVideo.SingleFile) intent
                .getSerializableExtra(Action4DownloadVideo.SingleFile.class.getSimpleName());
        // Without an action nothing happens; the bean is only logged.
        if (action4DownloadVideo == null) {
            Logger.logError(TAG, originalVideoBean + "action2DownloadVideo is null");
            return;
        }
        // Pause and Cancel address the task by getPolyvId(), while Resume and ErrorRetry pass the
        // whole bean. Any other action starts a download of the bean.
        switch (action4DownloadVideo) {
            case Pause:
                downloadManager.pause(originalVideoBean.getPolyvId());
                break;
             case Resume:
                downloadManager.resume(originalVideoBean);
                break;
            case Cancel:
                downloadManager.cancel(originalVideoBean.getPolyvId());
                break;
            case ErrorRetry:
                downloadManager.errorRetry(originalVideoBean);
                break;
            default:
                downloadManager.download(originalVideoBean);
                break;
        }
    }

    private void handleAllFilesIntent(Intent intent) {
        Action4DownloadVideo.AllFiles action4DownloadVideo = (Action4DownloadVideo.AllFiles) intent.getSerializableExtra(
                Action4DownloadVideo.AllFiles.class.getSimpleName());
        // Only PauseAll and CancelAll are handled explicitly; every other value starts all queued
        // downloads.
        switch (action4DownloadVideo) {
            case PauseAll:
                downloadManager.pauseAll();
                break;
            case CancelAll:
                downloadManager.cancelAll();
                break;
            default:
                downloadManager.startAll();
                break;
        }
    }

    protected void cancelNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public void handleIntent(Intent intent) {
        String type = intent.getType();
        // Intents with no type, or with a type other than the two action names, are dropped.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals(ALL_FILES_TYPE)) {
            handleAllFilesIntent(intent);
        } else if (type.equals(SINGLE_FILE_TYPE)) {
            handleSingleFileIntent(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // The thread must be started first, because getLooper returns null for a thread that has
        // not started.
        workerThread = new HandlerThread("VideoDownloadService");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The manager is created on the worker, so it stays null until this runnable runs. Intents
        // that onStartCommand posts later queue behind it and find it set.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadManager = VideoDownloadManager.getInstance();
                downloadManager.initDownloaderQueueFromDB();
                downloadManager.registeDownloadQueueObserver(queueObserver);
            }
        });
        connectionType = AppInfoUtils.getNetworkType(getBaseContext());
        networkReceiver = new NetworkChangeReceiver();
        // The receiver's filter covers connectivity changes only. It is unregistered in onDestroy.
        registerReceiver(networkReceiver, networkReceiver.intentFilter);
        AppProductManager.getInstance().addListener(lifecycleListener);
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "onDestroy");
        cancelNotifications();
        EventBus.getDefault().unregister(this);
        // Drops toasts still waiting on the main thread.
        mainHandler.removeCallbacksAndMessages(null);
        // The worker thread quits only after the messages already pending on its queue have run.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadManager.unregisteDownloadQueueObserver(queueObserver);
                workerThread.quit();
            }
        });
        unregisterReceiver(networkReceiver);
        AppProductManager.getInstance().removeListener(lifecycleListener);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAppEvent(EverStarApplication.AppEvent appEvent) {
        //先保存然后在干掉service
        Logger.logForClass(VideoDownloadService.class, appEvent.name());
        // POSTING mode runs this on whichever thread posted the event. postAtFrontOfQueue puts
        // cleanup ahead of any pending download intents. AppExit falls through into Crash, so both
        // handlers are queued. Because each goes to the front, handleAppCrash, which is posted
        // second, runs before handleAppExit.
        switch (appEvent) {
            case AppExit:
                workerHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        downloadManager.handleAppExit();
                    }
                });
                stopSelf();
                cancelNotifications();
                // 继续执行崩溃时的处理
            case Crash:
                workerHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        downloadManager.handleAppCrash();
                    }
                });
                stopSelf();
                cancelNotifications();
                break;
            default:
                break;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service and is skipped. Real intents
        // run in arrival order on the worker.
        if (intent != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleIntent(intent);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void showToast(final String message) {
        // Posted to the main handler because callers such as handleConnectivityChange run on the
        // worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showWithDuration(message, Toast.LENGTH_LONG);
            }
        });
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        private boolean connected = true;

        private IntentFilter intentFilter = new IntentFilter();

        public NetworkChangeReceiver() {
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        private void handleConnectivityChange(boolean connected) {
            // Acts only on a disconnect while something is downloading. It pauses everything,
            // replaces the single notification with the pause message and shows a toast.
            if (!connected && (downloadManager.getDownloadingTaskCount() > 0)) {
                String message = getString(R.string.net_not_connect_download_pause);
                Logger.logForClass(VideoDownloadService.class, message);
                downloadManager.pauseAll();
                notificationManager.cancelAll();
                NotificationCompat.Builder builder = buildNotification(message, null);
                notificationManager.notify("VideoDownloadService", 0, builder.build());
                showToast(message);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi interface is checked. Losing mobile data does not cause a pause,
            // while a Wi-Fi drop does even when mobile data remains. The check is posted to the
            // worker because it reads downloadManager.
            NetworkInfo netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null) {
                final boolean connected = netInfo.isConnected();
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleConnectivityChange(connected);
                    }
                });
            }
        }
    }

    /**
     * When the product becomes ready, downloads are paused on the worker thread if the manager
     * has been created there, and then the service stops.
     */
    AppProductManager.AppProductListener lifecycleListener = new AppProductManager.AppProductListener() {
        @Override
        public void onProductReady() {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadManager != null) {
                        downloadManager.pauseAll();
                    }
                }
            });
            // stopSelf is called right away. onDestroy posts the thread's quit runnable after this
            // pause runnable, so the pause still runs first.
            stopSelf();
        }

        @Override
        public void onProductChanged(AppProduct newProduct) {

        }
    };
}
