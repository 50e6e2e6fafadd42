/*
 * Decides how to offer a new app version and runs a bound background download service.
 * showUpdatePrompt chooses by version type: types 1 to 3 add a download dialog fragment, with type
 * 2 marked as forced, and type 4 binds the update service only when Wi-Fi is usable. Binding
 * stores the ServiceConnection in a static field. On connect it also stores the service, gives it
 * a progress listener taken from AppHolder, and starts the download. isServiceRunning and
 * stopUpdateServiceIfBound read those shared static fields, so unbinding can only happen after a
 * connect, and it clears the service reference.
 */
package com.tellenix.net;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tellenix.app.AppHolder;
import com.tellenix.bean.VersionBean;
import com.tellenix.listener.DownloadProgressListener;
import com.tellenix.service.PackageUpdateService;
import com.tellenix.ui.dialog.DownloadDialogFragment;
import com.tellenix.video.util.NetworkUtil;

/**
 * 新版本管理类
 */
public class PackageUpdateManager {
    private static final String ALERT_DIALOG_TAG = "alert_dialog_tag";
    private static final String LOG_TAG = "packageDownloadMananger";
    private static PackageUpdateService updateService;
    private static ServiceConnection serviceConnection;

    /**
     * Does nothing until onServiceConnected has set updateService, so a call made before the
     * connection completes leaves the binding in place.
     */
    public static void stopUpdateServiceIfBound(Activity activity) {
        if (updateService != null) {
            unbindUpdateService(activity);
        }
    }

    /**
     * 绑定更新Service
     */
    public static void bindUpdateService(final Activity activity, VersionBean bean) {

        Intent intent = new Intent(activity, PackageUpdateService.class);
        intent.putExtra("version_bean", bean);
        // Each call replaces the stored connection, and unbindUpdateService only ever unbinds the
        // latest one.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                final DownloadProgressListener listener = AppHolder.progressListenerHolder.get();
                Log.d(LOG_TAG, listener.toString() + "Thread :" + Thread.currentThread().getName());

                // The binder is cast to the service's LocalBinder, so this relies on the service
                // running in the same process.
                updateService = ((PackageUpdateService.LocalBinder) (service)).getService();
                updateService.setProgressListener(listener);
                updateService.startDownload();

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                updateService.onDestroy();


            }
        };
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    public static void showUpdatePrompt(AppCompatActivity activity,
                                        VersionBean bean) {
        DownloadDialogFragment fragment = DownloadDialogFragment.newInstance(bean);
        switch (bean.getApkVersionType()) {
            // Case 2 has no break and falls into cases 1 and 3, so a forced update shows the same
            // dialog with the force flag set.
            case 2:
                // 强制升级
                fragment.setForceUpdate(true);
            case 1:
            case 3:
                // A null activity skips the dialog without any notice.
                if (activity != null)
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, "DownloadDialog").commitAllowingStateLoss();

                break;
            case 4:
                //在后台下载，仅在WiFi网络下自动升级
                if (isWifiNetworkReady(activity)) {
                    bindUpdateService(activity, bean);
                }
                break;
            default:
                break;
        }
    }


    public static boolean isServiceRunning() {

        // False before the connection completes and after unbinding, and otherwise true only while
        // the service reports an active download.
        return updateService != null && updateService.isDownloading();

    }

    /**
     * wifi网络是否可用
     */
    private static boolean isWifiNetworkReady(Context context) {
        return NetworkUtil.isNetworkAvailable(context)
                && NetworkUtil.isWifiDataEnable(context);
    }

    /**
     * 解绑升级服务
     */
    private static void unbindUpdateService(Activity activity) {
        // Unbinds with the stored connection, then stops the service, then clears the reference so
        // that isServiceRunning reports false.
        activity.unbindService(serviceConnection);
        updateService.stopSelf();
        updateService = null;
    }
}
