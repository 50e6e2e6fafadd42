/*
 * Asks the server whether there is a newer version of the current product, sending this app's
 * version code, and handles the answer on the main thread. An error or a "no newer version" answer
 * shows a toast. Otherwise it places a download listener in a shared holder and shows the update
 * prompt; that listener logs progress, shows a toast on failure and starts the install on
 * completion.
 */
package com.tellenix.update;

import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tellenix.app.AppHolder;
import com.tellenix.bean.VersionBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.listener.DownloadProgressListener;
import com.tellenix.net.PackageUpdateManager;
import com.tellenix.net.api.ApiService;
import com.tellenix.util.ApkFileUtil;
import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 检查应用新版本: 有新版本时显示更新对话框,下载完成后打开安装
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    private final AppCompatActivity activity;

    public UpdateChecker(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void check() {
        // The request runs on an io thread and the result is delivered on the main thread, which
        // the toasts and the prompt need.
        ApiService.getInstance().checkVersion(AppProductManager.getCurrentProduct().getOriginProductType(), getVersionCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VersionBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, e);
                        ToastUtil.show("检查更新失败,请稍后重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(VersionBean versionBean) {
                        // A null response is treated the same as no new version.
                        if (versionBean == null || !versionBean.hasNewVersion()) {
                            ToastUtil.show("当前已是最新版本", Toast.LENGTH_SHORT);
                            return;
                        }
                        // The listener goes into the shared holder before the prompt appears, so
                        // it is in place for any download the prompt starts.
                        AppHolder.progressListenerHolder.set(new InstallListener(versionBean));
                        PackageUpdateManager.showUpdatePrompt(activity, versionBean);
                    }
                });
    }

    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, version code 0 is sent instead.
            return 0;
        }
    }

    /**
     * 下载在更新服务的线程里进行,结果交给主线程: 完成后打开安装,失败时提示
     */
    private class InstallListener implements DownloadProgressListener {
        private final VersionBean versionBean;

        InstallListener(VersionBean versionBean) {
            this.versionBean = versionBean;
        }

        @Override
        public void onProgress(int percent) {
            // Progress is only logged, not shown to the user.
            Logger.i(TAG, "download " + percent + "%");
        }

        @Override
        public void onFailure() {
            ToastUtil.show("下载失败,请稍后重试", Toast.LENGTH_SHORT);
        }

        @Override
        public void onComplete() {
            // The install is posted to the UI thread because completion is reported from the
            // download thread; it uses the apk version from the bean that check received.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ApkFileUtil.installApk(activity, versionBean.getApkVersion());
                }
            });
        }
    }
}
