/*
 * Settings screen. onCreate inflates the layout and ButterKnife binds the annotated fields.
 * initViews then loads both switches from stored preferences, starts an asynchronous cache-size
 * read and shows the resource version. Every row tap goes to the single onClick switch, which does
 * one of three things: flips a stored preference and mirrors it on its switch, opens another
 * screen, or asks for confirmation in a dialog before starting work. The log-upload and activation
 * tasks and the cache-size subscription are all registered with the helper from
 * getOnDestoryCencelHelper. Clearing the cache and resetting the resource both refresh the text
 * they affect once they finish.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.business.PageSetRepository;
import com.tellenix.global.UserInfo;
import com.tellenix.net.DataUploadTask;
import com.tellenix.net.ResetResourceTask;
import com.tellenix.net.UploadCrashTask;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.net.async.ProgressAsyncTask;
import com.tellenix.net.async.RegisterVipTask;
import com.tellenix.share.ShareManager;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.CacheDirUtil;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.DisplayUtils;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The view fields below stay null until ButterKnife.bind in onCreate assigns them through
 * SettingActivity3_ViewBinding, which resolves each one by id from the window's decor view.
 */
public class SettingActivity3 extends BaseAnalyticsActivity {

    @BindView(R.id.ll_main)
    LinearLayout mLlMain;
    @BindView(R.id.toolbar_setting)
    Toolbar mToolbarSetting;
    @BindView(R.id.switch_sync_cloud)
    SwitchCompat mSwitchSyncCloud;
    @BindView(R.id.rl_sync_cloud)
    RelativeLayout mRlSyncCloud;
    @BindView(R.id.tv_reset_topic_resource_detail)
    TextView mTvResetTopicResourceDetail;
    @BindView(R.id.rl_reset_topic_resource)
    RelativeLayout mRlResetTopicResource;
    @BindView(R.id.switch_use_mac_address)
    SwitchCompat mSwitchUseMacAddress;
    @BindView(R.id.rl_user_mac_address)
    RelativeLayout mRlUserMacAddress;
    @BindView(R.id.rl_login_out)
    RelativeLayout mRlLoginOut;
    @BindView(R.id.rl_register_topic_vip)
    RelativeLayout mRlRegisterTopicVip;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout mRlClearCache;
    @BindView(R.id.rl_upload_log)
    RelativeLayout mRlUploadLog;
    @BindView(R.id.rl_soft_feedback)
    RelativeLayout mRlSoftFeedback;
    @BindView(R.id.rl_about_soft)
    RelativeLayout mRlAboutSoft;

    /**
     * Launches the screen from any activity without extras, so everything it shows comes from
     * preferences and singletons read in initViews.
     */
    public static void start(final Activity context) {
        context.startActivity(new Intent(context, SettingActivity3.class));
    }

    /**
     * Formats the repository's version into R.string.version and shows it in the reset row's
     * detail text. Any exception from the repository or the formatting is only logged, so the
     * previous text stays on screen.
     */
    private void showAppVersion() {
        try {
            mTvResetTopicResourceDetail.setText(getString(R.string.version, PageSetRepository.getInstance(getApplicationContext()).getVersion()));
        } catch (Exception e) {
            Logger.error(getClass(), e);
        }
    }

    private void initViews() {

        // Looks up the same toolbar id that the bound mToolbarSetting uses; only the navigation
        // listener is set here.
        Toolbar toolbarSetting = (Toolbar) findViewById(R.id.toolbar_setting);
        toolbarSetting.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon closes the screen through the base class's mActivity
                // reference.
                mActivity.finish();
            }
        });

        // Both switches start from stored preferences and default to off when a key was never
        // written. onClick writes the same two keys, so the stored state and the displayed state
        // stay in step.
        mSwitchSyncCloud.setChecked(PrefsUtil.getBoolean("sync_cloud", false));
        mSwitchUseMacAddress.setChecked(PrefsUtil.getBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", false));

        // refreshCacheSize returns at once; the size text is filled in later on the main thread
        // when the io-thread query emits.
        refreshCacheSize();
        showAppVersion();
        // The logout row is visible only for a logged-in user. In the code shown, visibility is
        // set only here, once per onCreate.
        mRlLoginOut.setVisibility(UserInfo.getInstance().hasLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a dialog asking for an activation code. Confirming passes the trimmed text to
     * RegisterVipTask, which runs with a progress message; cancelling just dismisses the dialog.
     */
    private void showActivationDialog() {
        final EditText input = new EditText(this);
        input.setSingleLine();
        input.setHint("注册码");
        // Input is single-line and capped at 20 characters. Blank input is not rejected here; the
        // trimmed string goes to the task as it is.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        input.setBackgroundColor(Color.TRANSPARENT);

        // The padding values are converted from dp so the inset looks the same on any screen
        // density: 30 left, 10 top, 20 right and 10 bottom.
        new AlertDialog.Builder(this)
                .setMessage("请输入星题库激活码")
                .setView(input, DisplayUtils.dp2px(this, 30f), DisplayUtils.dp2px(this, 10f),
                        DisplayUtils.dp2px(this, 20f), DisplayUtils.dp2px(this, 10f))
                .setPositiveButton("激活", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pinCode = input.getText().toString().trim();

                        InfiniteAsyncTask<Void, Void, Integer> task = new RegisterVipTask(mActivity, "正在提交...", pinCode)
                                .startWork();
                        // The started task is registered with the helper, the same way the log
                        // upload does it.
                        getOnDestoryCencelHelper().addTask(task);
                    }
                })
                .setNegativeButton(R.string.cancle, null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting3);
        // bind must run before initViews, because initViews dereferences the bound fields; the
        // other order would throw NullPointerException on mSwitchSyncCloud.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * One handler serves eleven ids. The binding class attaches a debouncing listener to each and
     * forwards the tapped view here, so the case is chosen by view id.
     */
    @OnClick({R.id.rl_share_app, R.id.rl_sync_cloud, R.id.rl_user_mac_address, R.id.rl_upload_log, R.id.rl_soft_feedback,
            R.id.rl_about_soft, R.id.btn_login_out, R.id.rl_lab_function, R.id.rl_clear_cache, R.id.rl_register_topic_vip, R.id.rl_reset_topic_resource})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_share_app:
                ShareManager.getInstance(this).shareApp(this);
                break;
            case R.id.rl_sync_cloud:
                // Tapping the whole row toggles the value. The new value is the inverse of the
                // switch's current state; it is saved first and then shown. For example, a checked
                // switch stores false and becomes unchecked.
                boolean syncCloud = !mSwitchSyncCloud.isChecked();
                PrefsUtil.putBoolean(getApplicationContext(), "sync_cloud", syncCloud);
                mSwitchSyncCloud.setChecked(syncCloud);
                break;
            case R.id.rl_user_mac_address:
                // Same toggle as above, for the device-id preference key; this call omits the
                // context argument that the sync_cloud write passes.
                boolean useMacAddressAsDeviceId = !mSwitchUseMacAddress.isChecked();
                PrefsUtil.putBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", useMacAddressAsDeviceId);
                mSwitchUseMacAddress.setChecked(useMacAddressAsDeviceId);
                break;
            case R.id.rl_upload_log:
                // Uploads crash logs in the background behind a progress dialog titled with the
                // given text. The integer code from doInSubThread is turned into a snackbar
                // message in onFinish.
                InfiniteAsyncTask<Void, Void, Integer> task = new ProgressAsyncTask<Void, Void, Integer>(SettingActivity3.this, "上传中...") {

                    private void showResult(Integer result) {
                        String msg = null;
                        // Result codes: 0 means there are no logs, 1 means the upload succeeded, 2
                        // means it failed.
                        switch (result) {
                            case 0:
                                msg = "暂无日志";
                                break;
                            case 1:
                                msg = "上传成功";
                                break;
                            case 2:
                                msg = "上传失败";
                                break;
                            default:
                                break;
                        }
                        Snackbar.make(mLlMain, msg, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    protected Integer doInSubThread(Void... params) {
                        UploadCrashTask crashTask = new UploadCrashTask();
                        return crashTask.submitAdvice();
                    }

                    @Override
                    protected void onFinish(Integer result) {
                        showResult(result);
                    }
                }.startWork();
                getOnDestoryCencelHelper().addTask(task);
                break;
            case R.id.rl_lab_function:
                LabActivity.start(this);
                break;
            case R.id.rl_soft_feedback:
                SoftFeedbackActivity.start(this);
                break;
            case R.id.rl_about_soft:
                AboutActivity.start(this);
                break;
            // Nothing is deleted until the user confirms. The deletion then runs inside the click
            // listener, reports the boolean result in a snackbar, and re-reads the size so the
            // text shows what remains.
            case R.id.rl_clear_cache:
                new AlertDialog.Builder(this)
                        .setTitle("确定清除")
                        .setMessage("将会删除网络缓存和图片")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // clearCache runs on the calling thread here, whereas
                                // refreshCacheSize moves its size query to an io thread.
                                boolean result = CacheDirUtil.getInstance().clearCache(getApplicationContext());
                                Snackbar.make(mLlMain, result ? "清除成功" : "操作失败", Snackbar.LENGTH_SHORT).show();
                                refreshCacheSize();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case R.id.rl_register_topic_vip:
                // A VIP user only gets a toast and no dialog. Anyone else goes through
                // requireLogin, and the Runnable passed to it opens the activation dialog.
                if(UserInfo.getInstance().isVip()){
                    ToastUtil.showToast("您已经是题库VIP，无需激活", true);
                }else{
                    Login2Activity.requireLogin(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            showActivationDialog();
                        }
                    });
                }

                break;

            case R.id.rl_reset_topic_resource:
                // A confirmed reset starts ResetResourceTask. The version text is refreshed only
                // when the result is Boolean.TRUE, so a null or false result leaves the old
                // version on screen.
                new AlertDialog.Builder(this)
                        .setMessage("确定重新获取题库数据?")
                        .setNegativeButton(R.string.cancle, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                new ResetResourceTask(SettingActivity3.this) {
                                    @Override
                                    protected void onPostExecute(Object result) {
                                        // super.onPostExecute runs first, so the task's own
                                        // completion handling happens before the version is
                                        // re-read.
                                        super.onPostExecute(result);
                                        if (Boolean.TRUE.equals(result)) {
                                            showAppVersion();
                                        }
                                    }
                                }.startWork();
                            }
                        })
                        .show();
                break;
            case R.id.btn_login_out:
                // Logout needs a network connection, and this is checked before the confirmation
                // dialog appears. Returning here has the same effect as break, because nothing
                // follows the switch.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.showToast("请设置网络连接，保证网络畅通", Toast.LENGTH_SHORT);
                    return;
                }

                new AlertDialog.Builder(mActivity).setMessage("确定退出登录?")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirmation a DataUploadTask is started, and the screen
                                // finishes in its callback. isSuccess is not read, so the screen
                                // closes after both success and failure.
                                DataUploadTask dataUploadTask = new DataUploadTask(mActivity, new DataUploadTask.UploadCallback() {
                                    @Override
                                    public void onUploadFinished(boolean isSuccess) {
                                        SettingActivity3.this.finish();
                                    }
                                });
                                dataUploadTask.upload();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Reads the cache size string on an io thread and sets it on mTvCacheSize on the main thread.
     * The resulting subscription is handed to the helper. It is public, and it is called again
     * after a cache clear.
     */
    public void refreshCacheSize() {
        getOnDestoryCencelHelper().add(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Emits exactly one value and then completes, so the text is set once per refresh.
                subscriber.onNext(CacheDirUtil.getInstance().getCacheSize(getBaseContext()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                mTvCacheSize.setText(s);
            }
        }));
    }

}
