/*
 * Application entry point that, in onCreate, brings up the app's singletons and third-party SDKs
 * in a fixed order, registers URI route handlers, and hooks share and login callbacks. It keeps a
 * weak reference to the current activity plus a stack of live activities, which exitApp finishes
 * before killing the process. Static accessors expose the product, user info and community SDK,
 * and the instance is published only after initComponents and the EverStarInitializer have run, so
 * code reached during those calls sees getInstance return null. Video play messages from EventBus
 * each become a service upload request.
 */
package com.tellenix.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.oblelio.cvplayer.CVPlayer;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.HttpDNSUrlReplacer;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.push.NullPushImpl;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.community.location.DefaultLocationImpl;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.tellenix.AppLifecycleCallbacks;
import com.tellenix.core.AppInitializer;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.business.EverStarLoginImpl;
import com.tellenix.business.record.RecordCounter;
import com.tellenix.business.topic.QuestionImageHelper;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.contract.Router;
import com.tellenix.push.PushMessageHandler;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.service.EverStarService;
import com.tellenix.share.ShareHelper;
import com.tellenix.share.ShareManager;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.activity.LabActivity;
import com.tellenix.util.AppUtils;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ComponentLoader;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.db.VideoDbOpenHelper;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.util.LogcatHelper;
import com.sytatia.everstar.EverStarInitializer;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EverStarApplication extends MultiDexApplication {
    public static final String TAG = "EverStarApplication";
    private static EverStarApplication instance;
    /**
     * Initialised in onCreate and released in exitApp before the process is killed.
     */
    private final EverStarInitializer everStarInitializer = new EverStarInitializer();
    @Deprecated
    public volatile int legacyCounter = 0;
    /**
     * Weak so a destroyed activity can be collected, after which getCurrentActivity returns null.
     */
    private WeakReference<Activity> currentActivityRef;
    private Handler handler;
    private AppRuntimeRecorder appMonitor;
    /**
     * Holds strong references until removeActivity or exitApp's clear; finishing an activity does
     * not remove it from here.
     */
    private final Stack<Activity> activityStack = new Stack<>();
    private Navigator appHelper;

    public static EverStarApplication getInstance() {
        return instance;
    }

    /**
     * Order matters: application contexts are handed to PrefsUtil, AppProductManager and UserInfo
     * before their getInstance calls, and CacheManager is initialised before Picasso and
     * AppComponent reuse its OkHttp client.
     */
    private void initComponents(Application application) {
        PrefsUtil.init(application);
        AppProductManager.setApplication(application);
        AppProductManager.getInstance(); //首先进行产品初始化
        AppInitializer.init(application);
        VideoDbOpenHelper.setApplication(application);

        UserInfo.setApplication(application);
        UserInfo.getInstance();

        RecordCounter.init(application);
        CacheManager.init(application);

        VideoDownloadManager.setApplication(application);

        QuestionImageHelper.init(application);
        // Picasso accepts a singleton only once and only before its default instance is used; a
        // second call throws IllegalStateException.
        Picasso.setSingletonInstance(new Picasso.Builder(application)
                .downloader(new OkHttp3Downloader(CacheManager.getInstance().getOkHttpClient())).build());
        ShareSDK.initSDK(application);
        ShareHelper.setContext(application);

        CrashHandler.getInstance().init(this);
        // Umeng keys and channel are read from metadata via AppUtils.getMetaData; the push channel
        // reuses the analytics channel id.
        AnalyticsConfig.setAppkey(AppUtils.getMetaData(this, "UMENG_ANALYSIS_APPKEY"));
        AnalyticsConfig.setChannel(AppUtils.getMetaData(this, "UMENG_ANALYSIS_CHANNELID"));
        /*友盟推送 START*/
        final PushAgent agent = PushAgent.getInstance(this);
        agent.setAppkeyAndSecret(AppUtils.getMetaData(getApplicationContext(), "UMENG_PUSH_APPKEY"),
                AppUtils.getMetaData(getApplicationContext(), "UMENG_PUSH_SECRET"));
        agent.setMessageChannel(AppUtils.getMetaData(this, "UMENG_ANALYSIS_CHANNELID"));
        // On success the device token is saved to prefs under UmengPushChannelId; failures are
        // only logged.
        agent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, "umeng token " + deviceToken);
                PrefsUtil.putString("UmengPushChannelId", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "fail: " + s + "-" + s1);
            }

        });

        agent.setDebugMode(false);
        agent.setMessageHandler(new PushMessageHandler());
        /*友盟推送 END*/

        /**************************Umeng social Config********************************************/
        PushSDKManager.getInstance().addAndUse(new NullPushImpl());//避免在这里去使用推送功能

        // 获取SDK的实例对象
        CommunityFactory.getCommSDK(application);



        // HttpDNS is switched by the LabActivity setting, and domains are preloaded only when it
        // is on.
        DNSCache.isEnable = LabActivity.getEnableHttpDns(application);
        if (DNSCache.isEnable) {
            DNSCache.Init(application);
            DNSCache.getInstance().preLoadDomains(ApiUrls.PRELOAD_DOMAINS);
        }


        ComponentLoader.getInstance(getApplicationContext()).load();


        // Shares CacheManager's OkHttp client, so network calls through AppComponent and Picasso
        // use the same client.
        AppComponent.setInstance(new AppComponent.Builder(application)
                .setDnsReplacer(new HttpDNSUrlReplacer())
                .setClient(CacheManager.getInstance().getOkHttpClient())
                .setShareManager(AppLifecycleCallbacks.getInstance())
                .setWebViewProvider(new WebViewFactory()).build());


		// Route paths map to handlers: main opens Main2Activity, liveList and liveMain do nothing,
		// and share shows a share sheet; CourseShopGuideActivity supplies its own handler.
		ActivityRepository.getInstance()
                .register(new Router.RouteHandler() {
                    @Override
                    public List<String> getPaths() {
                        return Arrays.asList("main");
                    }

                    @Override
                    public void handle(Context context, Uri data, @Nullable Bundle extras) {
                        Main2Activity.launch(context);
                    }
                }).register(new Router.RouteHandler() {
            @Override
            public List<String> getPaths() {
                return Arrays.asList("liveList");
            }

            @Override
            public void handle(Context context, Uri data, @Nullable Bundle extras) {
            }
        }).register(CourseShopGuideActivity.routeHandler)
                .register(new Router.RouteHandler() {
                    @Override
                    public List<String> getPaths() {
                        return Arrays.asList("share");
                    }

                    @Override
                    public void handle(Context context, Uri data, @Nullable Bundle extras) {
                        // Needs an Activity context and non-null extras; the cast below throws
                        // ClassCastException if the activity is not a FragmentActivity, and a
                        // missing shareIcon passes a null bitmap.
                        if (context instanceof Activity) {
                            if (extras == null) return;
                            Bitmap bitmap = extras.getParcelable("shareIcon");
                            ShareManager.getInstance(context).share(
                                    (FragmentActivity) context,
                                    extras.getString("tag"),
                                    extras.getString("title"),
                                    extras.getString("desc"),
                                    extras.getString("url"),
                                    bitmap,
                                    null);
                        }
                    }
                }).register(new Router.RouteHandler() {
            @Override
            public List<String> getPaths() {
                return Arrays.asList("liveMain");
            }

            @Override
            public void handle(Context context, Uri data, @Nullable Bundle extras) {

            }
        });

    }

    public static CommunitySDK getCommunitySDK() {
        // Passes getInstance, which is null until onCreate has set it.
        return CommunityFactory.getCommSDK(getInstance());
    }


    public static AppProduct getAppProduct() {
        return AppProductManager.getCurrentProduct();
    }

    public static AppProduct getProductInfo() {
        return AppProductManager.getCurrentProduct();
    }

    public static UserInfo getUserInfo() {
        return UserInfo.getInstance();
    }

    /**
     * 没有当前Activity时返回null，否则返回传入的Activity
     */
    public Activity resolveActivity(Activity controller) {
        // Returns controller whenever any current activity exists, even when it is a different
        // one.
        if (getCurrentActivity() == null) {
            return getCurrentActivity();
        }
        return controller;
    }


    /**
     * Runs on the main thread for each posted message, ignoring its contents and asking
     * EverStarService to upload play info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayInfo(VideoPlayInfoMessage msg) {
        EverStarService.dispatch(this, EverStarService.ServiceAction.UploadVideoPlayInfo);
    }

    public Navigator getAppHelper() {
        return appHelper;
    }

    public void setCurrentActivity(Activity currentActivity) {
        // Each call replaces the reference; passing null makes getCurrentActivity return null.
        this.currentActivityRef = new WeakReference<>(currentActivity);
    }

    public Handler getHandler() {
        // Before onCreate assigns the main-thread handler, the first caller's looper is used.
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry; an activity never added leaves the stack unchanged.
        activityStack.remove(activity);
    }

    public AppRuntimeRecorder getAppMonitor() {
        return appMonitor;
    }

    public void addActivity(Activity activity) {
        // Duplicates are allowed: adding the same activity twice keeps two entries, and
        // removeActivity drops only the first.
        activityStack.add(activity);
    }

    @Nullable
    public Activity getCurrentActivity() {
        // Null both before any setCurrentActivity call and after the referenced activity is
        // collected.
        return currentActivityRef == null ? null : currentActivityRef.get();
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivities() {
        for (Activity activity : activityStack) {
            // Null entries are skipped, and the stack itself is not changed here.
            if (activity != null) activity.finish();
        }
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {

        // AppExit is posted before any activity is finished, then the calling thread sleeps 200
        // ms.
        EventBus.getDefault().post(AppEvent.AppExit);
        SystemClock.sleep(200);
        finishAllActivities();
        // Cleared after finishing so the stack no longer references the activities.
        activityStack.clear();
        everStarInitializer.release(this);
        // Must run before killProcess, since nothing after that line executes.
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initComponents(this);

        // Registration needs at least one @Subscribe method, which onVideoPlayInfo provides;
        // without one EventBus throws.
        EventBus.getDefault().register(this);

        everStarInitializer.init(this);

        appHelper = new DefaultNavigator();
        instance = this;
        // Replaces any handler created lazily earlier with one bound to the main looper, since
        // onCreate runs on the main thread.
        handler = new Handler();
        appMonitor = new AppRuntimeRecorder(this);
        //Umeng
        MobclickAgent.setDebugMode(false);

        LocationSDKManager.getInstance().addAndUse(new DefaultLocationImpl());

        //登录实现
        LoginSDKManager.getInstance().addAndUse(new EverStarLoginImpl());

        // Share requests route to onShareApp, which casts the activity to FragmentActivity.
        AppLifecycleCallbacks.getInstance().setActivityCallback(new AppLifecycleCallbacks.ActivityCallback() {
            @Override
            public void onShareApp(Activity activity) {
                // 分享app
                ShareManager.getInstance(activity).shareApp((FragmentActivity) activity);
            }

            @Override
            public void onShareResult(Activity activity, Map result) {

            }

            @Override
            public void onShareRequested(Activity activity) {
                onShareApp(activity);
            }
        });

        // A successful login starts the AppStart service action and fetches topic role history; a
        // failed login does nothing, and logout clears the history.
        UserInfo.getInstance().addLoginEventListener(new UserInfo.LoginEventListener() {
            @Override
            public void onLogin(UserInfo info, boolean success) {
                if (success) {
                    EverStarService.dispatch(getApplicationContext(), EverStarService.ServiceAction.AppStart);
                    TopicRoleType.getTopicRoleHistoryFromRomete(getApplicationContext());
                }
            }

            @Override
            public void onLogout(int reason) {
                TopicRoleType.clearTopicRoleHistory(getApplicationContext());
            }
        });
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        // the player may first be reached from a page that is no VideoPlayerActivity
        CVPlayer.initSDkInfo("YOUR_CC_USER_ID", "YOUR_CC_API_KEY");


        //打印视频日志
        LogcatHelper.getInstance(this).start();
        // The database reset and component saving run off the main thread, so onCreate does not
        // wait for them.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                //1. 如果视频下载过程中app退出的话,需要将该视频置为下载暂停
                VideoDBManager.getInstance().resetDownloadingDownloadInfo2Pause();
                //2. 保存组件实现
                CommonUtils.saveComponentImpl(getApplicationContext());
            }
        });
    }

    public enum AppEvent {
        /**
         * Posted by exitApp before activities are finished.
         */
        AppExit, // 程序退出了
        Crash // 程序崩溃了
    }


}
