/*
 * Runs an abstract startup check on a background thread. It decides whether the current product's
 * resources need copying, repairing or updating, and runs the matching ResourceManager step.
 * Status text is published to showMessage, and the boolean outcome is passed to onResult on the
 * main thread. Subclasses supply those two methods and may override prepareResources, which runs
 * both before and after the check.
 */
package com.tellenix.net;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;

import com.tellenix.global.AppProductManager;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.net.task.ResourceManager;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.constant.PrefKeys;

import java.io.File;

/**
 * 资源文件初始化
 */
public abstract class CheckResourceTask extends InfiniteAsyncTask {

    public static final String TAG = "CheckResourceTask";
    private Context context;

    public CheckResourceTask(Context context) {
        this.context = context;
    }

    /**
     * Only the first matching branch runs: first-run setup, then the copy flag (default true),
     * then repair of missing files from a valid zip, then a pending update with an existing zip.
     * If the copy flag and the update flag are both true, only the copy runs and the update flag
     * stays set.
     */
    protected final Boolean checkResources(Void... params) {
        publishProgress(new CharSequence[]{"加载中..."});
        try {
            // Exceptions from this first preparation are logged and swallowed, so the check still
            // runs.
            prepareResources(); // 准备资源,默认无操作
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        try {
            AppProductManager appProductManager = AppProductManager.getInstance();
            boolean needCopy = PrefsUtil.getBoolean(PrefKeys.NEED_COPY_RESOURCE, true);
            boolean hasResourceUpdate = PrefsUtil.getBoolean("EverStarZipDownloadFinish", false);
            // The path is built by plain concatenation, so the folder string must already end with
            // a separator to point inside it.
            File zipFile = new File(AppProductManager.getCurrentProduct().getFolderInSd().concat("Resource.zip"));
            if (appProductManager.needsFirstRunSetup()) {
                SystemClock.sleep(1000);
            } else if (needCopy) { // 需要复制文件?
                publishProgress(new CharSequence[]{"复制文件中..."});
                ResourceManager.installInnerResource(context);
            } else if (!ResourceManager.hasResourceFiles() && AppProductManager.isResourceZipValid()) {
                publishProgress(new CharSequence[]{"修复数据中..."});
                ResourceManager.installInnerResource(context);
            } else if (hasResourceUpdate && zipFile.exists()) {
                publishProgress(new CharSequence[]{"更新文件中..."});
                ResourceManager.reinstallResource(context);
                // The flag is cleared only after reinstallResource returns. If that call throws,
                // the flag stays set and the update is tried again on a later run.
                PrefsUtil.putBoolean("EverStarZipDownloadFinish", false);
            } else {
                SystemClock.sleep(1500);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
            // The error text is shown in red and the task reports false. The finally block still
            // runs prepareResources.
            CharSequence spannedError = StringUtils2.colorText("错误...", Color.RED);
            publishProgress(new CharSequence[]{spannedError});
            return false;
        } finally {
            try {
                prepareResources();
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
        }
        return true;
    }

    public void onFinish() {

    }


    protected final void handleResult(Boolean result) {
        super.onPostExecute(result);
        // A null result is reported as false.
        if (null != result && result) {
            onResult(true);
        } else {
            onResult(false);
        }
    }

    /**
     * 设置文本显示
     *
     * @param msg 文本消息
     */
    protected abstract void showMessage(CharSequence msg);

    /**
     * 处理检查结果
     */
    protected abstract void onResult(boolean constants);

    /**
     * 更新进度回调,将<code>values[0]</code>交给{@link #showMessage(CharSequence)}显示,<code>values == null</code>时显示<code>null</code>
     *
     * @param values 可变参数
     */
    protected final void updateProgress(CharSequence... values) {
        // A null varargs array shows a null message instead of failing on values[0].
        if (null == values) {
            showMessage(null);
        } else {
            showMessage(values[0]);
        }
        super.onProgressUpdate(values);
    }

    /**
     * 前置准备资源文件,默认什么都不做
     */
    public void prepareResources() {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return checkResources((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((Boolean) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((CharSequence[]) values);
    }
}
