/*
 * Main tabbed screen: it builds its layout through a Main2ViewController bound to a
 * FragmentRegistry, routes incoming Uris either to tabs or to UriRouter, and forwards activity
 * results to the registered fragments. onCreate registers listeners on the UserInfo,
 * AppProductManager and AppMessageManager singletons and the network receiver, and onDestroy
 * removes each of them again, so the two lists must stay in step. On a fresh start (no saved
 * state) it queues startup jobs: the login recheck, periodic sync, join dialog and update check.
 * On every create it also checks the database and product data in the background. Background tasks
 * and Rx subscriptions are handed to getOnDestoryCencelHelper().
 */
package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.common.ui.util.BroadcastUtils;
import com.tellenix.business.UriRouter;
import com.tellenix.db.DbHelper;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.AppMessage;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.model.FragmentRegistry;
import com.tellenix.mvp.presenter.base.BaseActivity;
import com.tellenix.mvp.viewcontroler.aty.Main2ViewController;
import com.tellenix.net.PackageUpdateManager;
import com.tellenix.net.QuestionUpdateTask;
import com.tellenix.net.ResetResourceTask;
import com.tellenix.net.UserLoginTask;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.network.NetworkChangeReceiver;
import com.tellenix.service.EverStarService;
import com.tellenix.sync.PeriodicSyncWork;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.ui.dialog.MessageAlertDialog;
import com.tellenix.ui.dialog.QQJoinDialog;
import com.tellenix.ui.dialog.RemindLiveDialog;
import com.tellenix.ui.widget.AlertDialogs;
import com.tellenix.user.listener.UserInfoListener;
import com.tellenix.util.DateUtil;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.constant.PrefKeys;
import com.tellenix.util.tools.DisplayUtils;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;
import com.sytatia.everstar.LifecycleHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class Main2Activity extends BaseActivity<FragmentRegistry, Main2ViewController> {

    private Main2ViewController viewController;

    private LifecycleHelper lifecycleHelper;
    /**
     * Created once with this activity and reused across view-controller rebuilds;
     * initViewController resets it and binds it to each new controller.
     */
    private final FragmentRegistry fragmentHolder = new FragmentRegistry(this);

    public static final String TAG = "Main2Activity";

    private AppMessageManager.NewMessageListener messageListener;

    /**
     * Holds the last routed Uri under the key "Uri" (see handleIntent) so that pages can read it
     * via getRouteBundle; a later Uri overwrites it.
     */
    private Bundle routeBundle = new Bundle();

    /**
     * Mirrors app login state into the Umeng community SDK. Logout signs out there and sends the
     * logout broadcast once that completes. Login signs in with the phone number as account id and
     * then syncs the portrait.
     */
    UserInfoListener userInfoListener = new UserInfoListener() {
        @Override
        public void onLogout() {
            super.onLogout();
            EverStarApplication.getCommunitySDK().logout(getApplicationContext(), new LoginListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int i, CommUser commUser) {
                    Logger.info(Main2Activity.class.getName(), "Umeng登出Log");
                    BroadcastUtils.sendUserLogoutBroadcast(Main2Activity.this.getApplication());
                }

            });
        }

        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            super.onUserInfoChanged(userInfo);
        }

        @Override
        public void onLogin(UserInfo info) {
            super.onLogin(info);
            String phoneNum = info.getPhoneNum();
            String nickName = info.getNickName();
            // Users without a nickname are not signed in to the community at all.
            if (!TextUtils.isEmpty(nickName)) {
                CommUser user = new CommUser(phoneNum);
                user.name = nickName;
                EverStarApplication.getCommunitySDK().loginToUmengServerBySelfAccount(getApplicationContext(), user, new LoginListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int i, CommUser commUser) {
                        String headImgUrl = UserInfo.getInstance().getImg();
                        // Portrait sync: if the community account has no icon, push the local head
                        // image unless it is empty or "default", otherwise pick one of three stock
                        // images. If it has an icon, replace it only when a non-empty local image
                        // differs from it.
                        if (!StringUtils2.hasText(commUser.iconUrl)) {
                            if (!StringUtils2.isEmpty(headImgUrl) && !headImgUrl.equals("default")) {
                                EverStarApplication.getCommunitySDK().updateUserProtrait(headImgUrl, null);
                            } else {
                                // nextInt(3) yields 0..2, so num is 1, 2 or 3; for example, 0
                                // selects the first stock image.
                                int num = new Random().nextInt(3) + 1;
                                String url = "http://www.edu-portal.example/user/default" + num + ".png";
                                url = url.trim();
                                EverStarApplication.getCommunitySDK().updateUserProtrait(url, null);
                            }
                        } else {
                            if (!StringUtils2.isEmpty(headImgUrl) && !commUser.iconUrl.equals(headImgUrl)) {
                                EverStarApplication.getCommunitySDK().updateUserProtrait(headImgUrl, null);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * A product switch rebuilds the whole main layout, dispatches the AppStart action to
     * EverStarService and clears and refreshes the message list.
     */
    AppProductManager.AppProductListener productListener = new AppProductManager.AppProductListener() {
        @Override
        public void onProductReady() {

        }

        @Override
        public void onProductChanged(AppProduct appProduct) {
            initViewController();
            EverStarService.dispatch(getApplicationContext(), EverStarService.ServiceAction.AppStart);
            AppMessageManager.getInstance().clearAndRefresh();
        }
    };

    /**
     * The message list is cleared and refreshed on every logout, but on login only when the login
     * is authed.
     */
    UserInfo.LoginEventListener loginListener = new UserInfo.LoginEventListener() {

        @Override
        public void onLogout(int code) {
            AppMessageManager.getInstance().clearAndRefresh();
        }

        @Override
        public void onLogin(UserInfo userInfo, boolean authed) {
            if (authed) {
                AppMessageManager.getInstance().clearAndRefresh();
            }
        }
    };


    /**
     * Any non-zero count shows the unread marker, and the count is mirrored onto the launcher icon
     * through ShortcutBadger. Any exception from the badge call is only logged, so it cannot break
     * the listener.
     */
    AppMessageManager.UnreadCountListener badgeListener = new AppMessageManager.UnreadCountListener() {
        @Override
        public void onUnreadCountChanged(int count) {
            if (viewController != null) {
                viewController.setUnreadVisible(count != 0);
            }
            try {
                ShortcutBadger.applyCount(mActivity, count);
            } catch (Exception e) {
                Logger.print(TAG, e);
            }
        }
    };

    public static void launch(Context context) {
        launchWithUri(context, null);
    }

    /**
     * While first-run setup is pending this goes to ProductSelectActivity with the same Uri.
     * Otherwise it opens this activity with the Uri as intent data, which handleIntent later
     * routes. The fade transition casts context to Activity, so callers must pass an Activity.
     */
    public static void launchWithUri(Context context, Uri uriParam) {
        if (AppProductManager.getInstance().needsFirstRunSetup()) {
            ProductSelectActivity.launch(context, uriParam);
            Logger.info(TAG, " open product select page");
        } else {
            Intent intent = new Intent(context, Main2Activity.class);
            intent.setData(uriParam);
            context.startActivity(intent);
        }

        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Runs QuestionUpdateTask and registers it with the destroy helper; it is reached only from
     * the startup jobs, and not on the very first start.
     */
    private void startUpdateCheck() {
        QuestionUpdateTask updateTask = new QuestionUpdateTask(mActivity);
        updateTask.execute();
        getOnDestoryCencelHelper().addTask(updateTask);
    }

    /**
     * Starts PeriodicSyncWork and registers its Subscription with the destroy helper; it is
     * skipped on the very first start.
     */
    private void startPeriodicSync() {
        PeriodicSyncWork periodicSyncWork = new PeriodicSyncWork(mActivity);
        Subscription periodicSyncSubscription = periodicSyncWork.start();
        getOnDestoryCencelHelper().addSubscription(periodicSyncSubscription);
    }

    /**
     * 清空内容区域后重新创建主页面的视图控制器
     */
    private void initViewController() {
        // Old views are removed first because this also runs on product change, when the previous
        // layout is still attached to the content area.
        View content = findViewById(android.R.id.content);
        if (content != null && content instanceof ViewGroup) {
            ((ViewGroup) content).removeAllViews();
        }
        viewController = new Main2ViewController(this, R.layout.activity_main2);
        // The registry is reset with a null bundle before it is bound to the new controller.
        fragmentHolder.initData(null);
        viewController.bind(fragmentHolder);
    }

    /**
     * 显示有关加群的信息的对话框
     */
    private void showQqJoinDialog() {
        // The stored day is compared as a string with today's yyyy-MM-dd text, so any stored value
        // other than today's formatted date counts as a first open today.
        String lastOpen = PrefsUtil.getString("LastLauncherData", "2016-10-1");
        Logger.info(TAG, lastOpen);
        boolean firstOpen = !lastOpen.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
        boolean isUserOver7day = DateUtil.isOverDays(lastOpen, 5);
        boolean todayIhaveShared = TopicRoleType.getShareCountInsp(getApplicationContext(), 99) >= 2;
        // The dialog needs all three conditions: a different day, DateUtil.isOverDays(lastOpen, 5)
        // being true, and a TopicRoleType share count below 2. It also needs both the user's qq
        // and key to be non-empty.
        boolean showJoinQQDialog = firstOpen && isUserOver7day && !todayIhaveShared;
        if (showJoinQQDialog) {
            String qq = UserInfo.getInstance().getQq();
            String qqKey = UserInfo.getInstance().getKey();

            if (qq != null && !qq.isEmpty() && qqKey != null && !qqKey.isEmpty()) {
                QQJoinDialog dialog = QQJoinDialog.newInstance(qq);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, at the cost of it not being restored.
                getSupportFragmentManager().beginTransaction().add(dialog, dialog.getClass().getName()).commitAllowingStateLoss();
            }
        }
    }

    @Deprecated
    private void showRemindLiveDialog() {

        // Runs 200 ms after posting, and shows the dialog only when the current product has
        // teachcast enabled and remind_live_dialog_has_show is still false.
        viewController.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppProductManager.getCurrentProduct().isTeachcastEnable()) {
                    if (!PrefsUtil.getBoolean("remind_live_dialog_has_show", false)) {
                        RemindLiveDialog dialog = RemindLiveDialog.newInstance(viewController.getAnchorView());
                        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(dialog, "loading");
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        }, 200);
    }

    private void checkLoginPermission() {
        Logger.info(TAG, "auto login 2 check user permission");
        UserInfo info = UserInfo.getInstance();
        boolean hasLogin = info.hasLogin();
        // Stored credentials are re-validated only for a logged-in user with network available;
        // otherwise the method does nothing.
        if (hasLogin && NetworkUtil.isNetworkAvailable(mActivity)) {
            UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(
                    info.getPhoneNum(),
                    info.getPassword(),
                    info.getTmDevice()
            );
            // Both failure callbacks show a dialog that cannot be closed by touching outside it;
            // the supplied Runnable opens Login2Activity.
            UserLoginTask task = new UserLoginTask(mActivity.getApplicationContext(), credentials, new UserLoginTask.LoginCallback() {

                @Override
                public void onAuditionInvalid() {
                    super.onAuditionInvalid();
                    AlertDialogs.show(mActivity,
                            getString(R.string.auditionInvalied),
                            getString(R.string.auditionAccountLoginTimeout),
                            getString(R.string.relogin),
                            getString(R.string.ignore),
                            new Runnable() {
                                @Override
                                public void run() {
                                    DisplayUtils.startActivity(mActivity, Login2Activity.class);
                                }
                            }).setCanceledOnTouchOutside(false);
                }

                @Override
                public void onIllegal() {
                    super.onIllegal();
                    AlertDialogs.show(mActivity,
                            mActivity.getString(R.string.loginWarn),
                            mActivity.getString(R.string.yourAccountHasLoginOnOthersDevice),
                            mActivity.getString(R.string.relogin),
                            mActivity.getString(R.string.ignore),
                            new Runnable() {
                                @Override
                                public void run() {
                                    DisplayUtils.startActivity(mActivity, Login2Activity.class);
                                }
                            }).setCanceledOnTouchOutside(false);
                }
            });
            task.execute();
            getOnDestoryCencelHelper().addTask(task);
        }
    }

    public Bundle getRouteBundle() {
        return routeBundle;
    }

    /**
     * @param index 要切换到的页面序号
     */
    public void selectPage(int index) {
        // The registry switches the page first and then the tab bar follows. Index uses registry
        // order; for example, handleIntent passes 1 and 2.
        fragmentHolder.select(index);
        if (viewController != null) {
            viewController.selectTab(index);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on key down. A press more than 2000 ms after the last hint shows the
        // hint again and restarts the window, while a press within the window finishes and exits
        // the app. Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the
        // hint twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtil.show("再按一次,退出应用", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                EverStarApplication.getInstance().exitApp();
            }
            // Returning true keeps super from running the default back handling for the down
            // event; back key-up and all other keys still reach super.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

    /**
     * Starting at 0 makes the first back press always show the hint, since the current time is far
     * beyond 2000 ms.
     */
    long lastBackPressTime = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean enableActivitySwitchAnim() {
        return false;
    }

    /**
     * 用于统一处理Intent接收的页面
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Uri uri = intent.getData();
        // The Uri is stored before routing so the selected page or routed target can read it from
        // getRouteBundle.
        if (uri != null) {
            routeBundle.putParcelable("Uri", uri);
            String page = uri.getQueryParameter("page");
            Logger.info(TAG, "page:" + page);
            // page=timeTable selects index 2 and page=MAIN_VIDEO selects index 1. Any other Uri,
            // including one with no page parameter, goes to UriRouter.
            if (TextUtils.equals(page, "timeTable")) {
                selectPage(2);
            } else if (TextUtils.equals(page, "MAIN_VIDEO")) {
                selectPage(1);
            } else {
                UriRouter.route(this, uri);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG, "onActivityResult:requestCode," + requestCode + "resultCode:" + resultCode);
        /**
         * 分发结果到各个fragments中
         */
        try {
            // Each registered fragment receives the result in registry order; an exception from
            // one fragment ends the loop for the remaining ones and is logged.
            for (Pair pair : fragmentHolder.getFragments()) {
                ((Fragment) pair.second).onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered as the current activity before the UI is built; onDestroy sets it back to
        // null.
        EverStarApplication.getInstance().setCurrentActivity(this);
        initViewController();

        lifecycleHelper = new LifecycleHelper();
        lifecycleHelper.onCreate(this);
        // Undone by NetworkChangeReceiver.unregister in onDestroy.
        NetworkChangeReceiver.register(this);
        messageListener = new AppMessageManager.NewMessageListener() {

            // Only one message dialog exists at a time: a message that arrives while the previous
            // dialog is showing is dropped, not queued.
            private MessageAlertDialog dialog;

            @Override
            public void onNewMessage(AppMessage newMessage) {
                if (dialog == null || dialog.isShowing() == false) {
                    dialog = new MessageAlertDialog(Main2Activity.this);
                    dialog.showMessage(newMessage);
                }
            }
        };
        AppMessageManager.getInstance().addNewMessageListener(messageListener);

        // Startup jobs run only when not restoring from saved state, so recreation does not repeat
        // them.
        if (savedState == null) {
            // On the very first start ever, only the login check runs; sync, the join dialog and
            // the update check are skipped.
            final boolean simpleOperation = EverStarApplication.getInstance().getAppMonitor().isFirstStartEver();
            List<Runnable> postJobs = new ArrayList<>();
            //检查登录状态
            postJobs.add(new Runnable() {
                @Override
                public void run() {
                    checkLoginPermission();
                }
            });
            //后台定时同步开始
            postJobs.add(new Runnable() {
                @Override
                public void run() {
                    if (!simpleOperation) {
                        startPeriodicSync();
                    }
                }
            });
            postJobs.add(new Runnable() {
                @Override
                public void run() {
                    if (isActivityResumed()) {

                    }
                }
            });

            //处理是否显示QQ群的提示信息
            postJobs.add(new Runnable() {
                @Override
                public void run() {
                    // The join dialog is also skipped if the activity is no longer resumed when
                    // this job runs.
                    if (isActivityResumed() && !simpleOperation) {
                        showQqJoinDialog();
                    }
                }
            });

            //检查更新
            postJobs.add(new Runnable() {
                @Override
                public void run() {
                    if (!simpleOperation) {
                        startUpdateCheck();
                    }
                }
            });

            Subscription subscription;
            // The jobs run in list order inside doOnNext, on the main thread, once the
            // subscription scheduled by subscribeOn executes after onCreate returns. delay(200 ms)
            // applies only to the items doOnNext passes on afterwards.
            subscription = Observable.from(postJobs).doOnNext(new Action1<Runnable>() {
                @Override
                public void call(Runnable runnable) {
                    runnable.run();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .delay(200, TimeUnit.MILLISECONDS)
                    .subscribe();
            getOnDestoryCencelHelper().addSubscription(subscription);
            PrefsUtil.putBoolean(PrefKeys.LAUNCH_FLAG, false);
        }

        // Runs on every create, including restores. The result is true only if DbHelper accepts
        // the database and the current product is ready; the product check is skipped when the
        // database check fails.
        InfiniteAsyncTask<Void, Void, Boolean> detectDatabaseValid = new InfiniteAsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return DbHelper.isDatabaseValid(null)
                        && AppProductManager.getInstance().isProductReady(AppProductManager.getCurrentProduct());

            }

            @Override
            protected void onPostExecute(Boolean valid) {
                super.onPostExecute(valid);
                // On false, a non-cancelable dialog appears whose only button starts
                // ResetResourceTask, so back cannot dismiss it.
                if (valid == false) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle("数据错误")
                            .setMessage("请更新数据文件!")
                            .setCancelable(false)
                            .setPositiveButton(R.string.verify, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ResetResourceTask resetResourceWork = new ResetResourceTask(mActivity);
                                    resetResourceWork.startWork();
                                }
                            })
                            .show();
                }
            }
        };
        detectDatabaseValid.execute();
        getOnDestoryCencelHelper().addTask(detectDatabaseValid);


        // Each of these registrations, plus messageListener above, is removed again in onDestroy.
        UserInfo.getInstance().addListener(userInfoListener);
        UserInfo.getInstance().addLoginEventListener(loginListener);
        AppMessageManager.getInstance().addUnreadListener(badgeListener);
        AppProductManager.getInstance().addListener(productListener);
    }


    @Override
    protected void onDestroy() {
        // Undoes every registration made in onCreate and finally stops the update service if it is
        // bound.
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.onDestroy(this);
        }
        EverStarApplication.getInstance().setCurrentActivity(null);
        UserInfo.getInstance().removeListener(userInfoListener);
        UserInfo.getInstance().removeLoginEventListener(loginListener);
        AppProductManager.getInstance().removeListener(productListener);
        AppMessageManager.getInstance().removeUnreadListener(badgeListener);
        NetworkChangeReceiver.unregister(mActivity);
        AppMessageManager.getInstance().removeNewMessageListener(messageListener);

        PackageUpdateManager.stopUpdateServiceIfBound(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // LifecycleHelper gets the pause, resume, stop and destroy events after onCreate has
        // created it.
        if (lifecycleHelper != null) {
            lifecycleHelper.onResume(this);
        }
        Logger.logWithClass(this.getClass(), "onResume__:" + System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleHelper != null) {
            lifecycleHelper.onStop(this);
        }
    }
}
