/*
 * Downloads an update package on a background thread for a client that binds to it. onBind stores
 * the VersionBean from the binding intent, so binding must come before startDownload. The client
 * gets the service through LocalBinder, may set a DownloadProgressListener, and calls
 * startDownload, which runs a DownloadTask on a fresh single-thread executor. The task streams the
 * file named by the bean to disk and reports throttled progress. In every outcome it ends in
 * closeAndStop, which closes the streams, stops the service and the executor, and clears the
 * downloading flag.
 */
package com.tellenix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tellenix.bean.VersionBean;
import com.tellenix.listener.DownloadProgressListener;
import com.tellenix.util.ApkFileUtil;
import com.tellenix.util.DiskUtil;
import com.tellenix.util.ListUtils;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackageUpdateService extends Service {

    public static final String EXTRA_VERSION_BEAN = "version_bean";
    String TAG = "PackageUpdateService";
    private VersionBean versionBean;
    private ExecutorService executor;
    private DownloadProgressListener progressListener;
    private final IBinder binder = new LocalBinder();
    /**
     * Declared volatile because it is written on the executor thread and read by clients on other
     * threads through isDownloading.
     */
    private volatile boolean downloading = false;

    public class LocalBinder extends Binder {
        /**
         * 返回Activity所关联的Service对象，这样，我们就可在Activity中，调用Service对象的公共方法
         */
        public PackageUpdateService getService() {
            return PackageUpdateService.this;
        }
    }

    public void setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    /**
     * Called from DownloadTask's finally block on the executor thread. shutdown lets the running
     * task finish rather than interrupting it.
     */
    public void closeAndStop(InputStream is, OutputStream os) {
        // 关闭输入输出流
        ListUtils.closeQuietly(os);
        ListUtils.closeQuietly(is);
        stopSelf();
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
        downloading = false;
    }


    public boolean isDownloading() {
        return downloading;
    }

    public synchronized void startDownload() {
        Log.d(TAG, "download star");
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new DownloadTask());
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        versionBean = (VersionBean) intent.getSerializableExtra(EXTRA_VERSION_BEAN);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    private class DownloadTask implements Runnable {

        /**
         * Set on every failure path, so the finally block reports onComplete only for a download
         * that read through to end of stream.
         */
        private boolean failed = false;

        @Override
        public void run() {
            downloading = true;
            InputStream is = null;
            OutputStream os = null;
            try {
                URL url = new URL(versionBean.getApkName());
                URLConnection conn = url.openConnection();
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(8000);
                conn.setUseCaches(false);
                conn.connect();

                // getContentLength returns -1 when the server sends no length, and the progress
                // step below skips reporting in that case.
                long contentLength = conn.getContentLength();
                File apkFile = ApkFileUtil.getApkFile(versionBean.getApkVersion());
                // Aborts unless free space is strictly larger than the reported length. The return
                // still passes through finally, so closeAndStop runs; failed keeps onComplete from
                // firing for a package that was not downloaded.
                if (DiskUtil.getAvailableSize() <= contentLength) {
                    ToastUtil.show(getString(R.string.low_disk_size_tip));
                    failed = true;
                    if (progressListener != null) {
                        progressListener.onFailure();
                    }
                    return;
                }

                is = new BufferedInputStream(conn.getInputStream());
                os = new BufferedOutputStream(new FileOutputStream(apkFile));
                byte[] buffer = new byte[2048];
                long totalCount = 0;
                int current = 0;

                long lastTime = System.currentTimeMillis();
                // Each chunk is written and flushed at once. Progress is reported at most about
                // once every 800 ms. For example, 512000 of 2048000 bytes gives 512000*100/2048000
                // = 25 percent. The multiplication is done in long before the cast, so large files
                // do not overflow it.
                while ((current = is.read(buffer)) != -1) {
                    totalCount += current;
                    os.write(buffer, 0, current);
                    os.flush();
                    if (System.currentTimeMillis() - lastTime > 800) {
                        if (progressListener != null && contentLength > 0) {
                            progressListener.onProgress((int) (totalCount * 100 / contentLength));
                        }
                        lastTime = System.currentTimeMillis();
                    }

                }
            } catch (IOException e) {
                failed = true;
                if (progressListener != null) {
                    progressListener.onFailure();
                }
                e.printStackTrace();
            } finally {
                closeAndStop(is, os);
                if (!failed && progressListener != null) {
                    progressListener.onComplete();
                }
            }
        }
    }
}
