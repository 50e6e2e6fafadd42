/*
 * Runs background sync and upload jobs for the app on an IntentService worker thread, one queued
 * intent at a time. Callers start it through dispatch with a ServiceAction stored as a
 * serializable extra. onHandleIntent reads that action and runs either the full start-up batch in
 * runAppStartTasks or one or two of the shared ServiceTask fields. Each ServiceTask wraps a
 * Runnable with a network precondition and a login precondition, and catches the Runnable's
 * exceptions so a failing job is logged and the next one still runs. While alive, the service
 * listens to AppProductManager and stops itself once the product reports ready.
 */
package com.tellenix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.NetRequestManager;
import com.tellenix.net.task.LauncherAdTask;
import com.tellenix.net.task.ObtainTopicRankingTask;
import com.tellenix.net.task.ObtainVideoPlayInfoTask;
import com.tellenix.net.task.ResourceManager;
import com.tellenix.net.task.SubmitUserDeviceInfoTask;
import com.tellenix.net.task.UploadEsLogTask;
import com.tellenix.net.task.UploadVideoPlayInfoTask;
import com.tellenix.util.Logger;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.util.tools.DeviceUtil;
import com.tellenix.video.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class EverStarService extends IntentService {
    public static final String TAG = "EverStarService";

    /**
     * Cleared and refilled on each AppStart run. The ServiceTask fields below are built once per
     * service instance and are reused both by that batch and by the single-action cases in
     * onHandleIntent.
     */
    private List<ServiceTask> tasks = new ArrayList<>();
    private ServiceTask answerTask = new ServiceTask(true, true, new Runnable() {
        @Override
        public void run() {
            TopicDataHelper.submitUnsyncedAnswers(getApplicationContext());
        }
    });
    private ServiceTask syncTopicWrongTask = new ServiceTask(true, true, new Runnable() {
        @Override
        public void run() {
            // Schedulers.immediate() keeps the subscription on the calling IntentService thread
            // instead of moving it elsewhere. The Boolean result is only logged.
            NetRequestManager.syncAll()
                    .subscribeOn(Schedulers.immediate())
                    .subscribe(new SimpleSubscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            Logger.logInfo(TAG, "NetRequestManager.syncTopicWrong:" + aBoolean);
                        }
                    });
        }
    });

    private ServiceTask uploadTopicWrongTask = new ServiceTask(true, true, new Runnable() {
        @Override
        public void run() {
            // Calls syncWrongTopics, whereas syncTopicWrongTask calls syncAll. Only this task runs
            // for UploadTopicAnswer; the AppStart batch uses the other one.
            NetRequestManager.syncWrongTopics()
                    .subscribeOn(Schedulers.immediate())
                    .subscribe(new SimpleSubscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            Logger.logInfo(TAG, "NetRequestManager.uploadTopicWrongs:" + aBoolean);
                        }
                    });
        }
    });

    private ServiceTask playInfoTask = new ServiceTask(true, true, new Runnable() {
        @Override
        public void run() {
            new UploadVideoPlayInfoTask().uploadVideoPlayInfos();
        }
    });

    private ServiceTask topicCollectionTask = new ServiceTask(true, true, new Runnable() {
        @Override
        public void run() {
            DeviceUtil.uploadTopicCollectionAndNote();
        }
    });

    public enum ServiceAction {

        /**
         * 应用程序启动要做的事情，包括检查资源更新等
         */
        AppStart,
        /**
         * 上传视频播放信息
         **/
        UploadVideoPlayInfo,
        UploadTopicAnswer,
        UploadTopicCollectionAndNote,

    }

    public class ServiceTask {
        private final boolean requiresNetwork;
        private final boolean requiresLogin;
        private final Runnable action;

        public ServiceTask(boolean requiresNetwork, boolean requiresLogin, @NonNull Runnable action) {
            this.requiresNetwork = requiresNetwork;
            this.requiresLogin = requiresLogin;
            this.action = action;
        }

        /**
         * Both preconditions must hold. A task with requiresNetwork=true and requiresLogin=false
         * runs for a logged-out user whenever a network is available. If either check fails, the
         * task is skipped silently and not retried.
         */
        public void execute() {
            boolean run = (!requiresNetwork || NetworkUtil.isNetworkAvailable(getBaseContext())) &&
                    (!requiresLogin || UserInfo.getInstance().hasLogin());
            if (run) {
                // Exceptions are caught here so one failing job does not abort the loop in
                // runAppStartTasks or the rest of an onHandleIntent case.
                try {
                    action.run();
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
            }
        }

        public boolean isRequiresNetwork() {
            return requiresNetwork;
        }

        public boolean isRequiresLogin() {
            return requiresLogin;
        }
    }

    public EverStarService() {
        super("EverStarService");
    }

    /**
     * Runs each task in list order on the calling worker thread. The list is a field, so it must
     * be cleared first or it would keep growing with each AppStart intent.
     */
    private void runAppStartTasks() {
        tasks.clear();
        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                new UploadEsLogTask(EverStarService.this).uploadEsLogs();
            }
        }));
        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                new SubmitUserDeviceInfoTask().uploadDeviceInfo();
            }
        }));
        tasks.add(topicCollectionTask);
        tasks.add(answerTask);
        tasks.add(syncTopicWrongTask);
        tasks.add(playInfoTask);
        tasks.add(new ServiceTask(true, true, new ObtainTopicRankingTask()));

        // This task and the resource check are the only start-up jobs that pass
        // requiresLogin=false, so they still run when no user is logged in.
        tasks.add(new ServiceTask(true, false, new Runnable() {
            @Override
            public void run() {
                new LauncherAdTask(EverStarService.this).doTask();
            }
        }));
        tasks.add(new ServiceTask(true, false, new Runnable() {
            @Override
            public void run() {
                ResourceManager.checkAndUpdate(EverStarService.this);
            }
        }));

        tasks.add(new ServiceTask(true, true, new Runnable() {
            @Override
            public void run() {
                new ObtainVideoPlayInfoTask().syncVideoPlayInfos();
            }
        }));

        for (ServiceTask task : tasks) {
            task.execute();
        }
    }

    /**
     * The action travels as a serializable extra keyed by the enum's simple name, the same key
     * onHandleIntent reads. startService can throw when the system refuses to start the service;
     * the exception is logged and nothing runs.
     */
    public static void dispatch(Context context, ServiceAction action) {
        try {
            context.startService(new Intent(context, EverStarService.class).putExtra(ServiceAction.class.getSimpleName(), action));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "vivo 手机判断是耗电应用，系统不让启动这个service,这个地方会crash");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppProductManager.getInstance().addListener(lifecycleListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppProductManager.getInstance().removeListener(lifecycleListener);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing action is ignored rather than treated as AppStart.
        if (intent == null) {
            return;
        }

        try {
            ServiceAction serviceAction = (ServiceAction) intent.getSerializableExtra(ServiceAction.class.getSimpleName());
            if (serviceAction == null) {
                return;
            }
            switch (serviceAction) {
                case AppStart:
                    runAppStartTasks();
                    break;
                case UploadVideoPlayInfo:
                    playInfoTask.execute();
                    break;
                // Answers are submitted before wrong topics are synced. Both tasks run only when
                // the device is online and the user is logged in.
                case UploadTopicAnswer:
                    answerTask.execute();
                    uploadTopicWrongTask.execute();
                    break;
                case UploadTopicCollectionAndNote:
                    topicCollectionTask.execute();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

    }

    AppProductManager.AppProductListener lifecycleListener = new AppProductManager.AppProductListener() {
        @Override
        public void onProductReady() {
            // stopSelf() is called without a start id, so it does not wait for intents delivered
            // after the current one.
            stopSelf();
        }

        @Override
        public void onProductChanged(AppProduct newProduct) {

        }
    };
}
