/*
 * Downloads the product's resource archive, reinstalls resources from it, and reports the outcome
 * in a dialog. onPreExecute shows a progress dialog the user cannot dismiss. doInBackground runs
 * the FileDownloader, whose listener sends both byte progress and stage signals through
 * publishProgress as Integer arrays. onProgress tells them apart by array length: two values are a
 * percentage and a total size, while a single value is a stage code that updates the message and
 * the succeeded flag. onPostExecute closes the progress dialog and shows the message, and offers a
 * retry when succeeded was never set.
 */
package com.tellenix.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;

import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.net.task.ResourceManager;
import com.tellenix.util.FileDownloader;
import com.tellenix.util.Logger;
import com.sytatia.escode.R;

import java.io.File;

/**
 * 重置资源（下载资源包并重新安装）
 */


public class ResetResourceTask extends InfiniteAsyncTask {

    public static final String LOG_TAG = "ResetResourceTask";

    /**
     * Assigned only at the end of the constructor. The listener reads it later, when its callbacks
     * fire, so it is set by then.
     */
    private Context context = null;
    /**
     * Stage codes are only checked when the progress array has a single element, so they cannot be
     * confused with a percentage. COPY_DONE works out to 10000, COPY_FAILED is 10004 and
     * DOWNLOAD_FAILED is 100404.
     */
    private final int COPY_START = 10001;
    private final int COPY_DONE = COPY_START - 1;
    private final int COPY_FAILED = 10004;
    private final int DOWNLOAD_FAILED = 100404;

    /**
     * The dialog shows whatever text was written here last. downloadInBackground and the stage
     * handling in onProgress overwrite it.
     */
    private String message = "更新数据成功";
    /**
     * Set only by COPY_DONE, and it decides whether the result dialog offers a retry.
     */
    private boolean succeeded;
    private FileDownloader downloader;
    private ProgressDialog progressDialog;
    private String resourceUrl;

    public ResetResourceTask(Context context) {
        resourceUrl = ApiUrls.getResourceUrl(AppProductManager.getInstance().getCurrentAppProduct().getProductType());
        downloader = new FileDownloader(context, AppProductManager.getInstance().getCurrentAppProduct().getFolderInSd(), "Resource.zip",
                new FileDownloader.DownloadListener() {

                    @Override
                    public void onProgress(float progress, long finished, int length) {
                        super.onProgress(progress, finished, length);

                        // Sends the percentage rounded to an int together with the total length. A
                        // progress of 42.6 is sent as 43.
                        publishProgress(new Integer[]{Math.round(progress), length});
                    }

                    @Override
                    public void onFailed(int code) {
                        super.onFailed(code);

                        publishProgress(new Integer[]{DOWNLOAD_FAILED});
                    }

                    @Override
                    public void onSuccess(File file, int length) {
                        try {
                            // Brackets the reinstall: COPY_START before it, then COPY_DONE after
                            // it, or COPY_FAILED if the reinstall throws.
                            publishProgress(new Integer[]{COPY_START});
                            ResourceManager.reinstallResource(ResetResourceTask.this.context);
                            publishProgress(new Integer[]{COPY_DONE});
                        } catch (Exception e) {
                            Logger.error(LOG_TAG, e);
                            publishProgress(new Integer[]{COPY_FAILED});
                        }
                    }
                });
        this.context = context;
    }

    private void showResultDialog(Boolean result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.notice)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // The outcome comes from succeeded, not from the result argument. On failure the OK button
        // is replaced by a retry button and a cancel button is added.
        if (!succeeded)
            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A retry builds a fresh task with the same context, because this task has
                    // already run.
                    new ResetResourceTask(context).startWork();
                }
            })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

        // getButton only returns the buttons once the dialog has been shown, so the colouring must
        // come after show().
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.textColorBlue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.textColorGray));
    }

    protected Boolean downloadInBackground(final Void... params) {
        try {

            // Any exception here sets the download failure message and returns false. Failures
            // reported through onFailed arrive instead as a DOWNLOAD_FAILED stage code.
            downloader.download(resourceUrl, true);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
            message = "下载文件失败";
            return false;
        }
        return true;
    }

    protected void onResult(Boolean result) {
        super.onPostExecute(result);
        if (progressDialog != null) progressDialog.dismiss();
        showResultDialog(result);
    }

    protected void onProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        // Byte progress has two elements. For {43, 2097152}, the finished size is estimated as 43
        // × 0.01 × 2097152 ≈ 901775 bytes, shown as formatted finished and total sizes followed by
        // "(43%)".
        if (progress.length >= 2) {
            float dataSize = progress[1];
            dataSize = progress[0] * 0.01f * dataSize;
            String messageStr = String.format("%s/%s", Formatter.formatFileSize(context, Math.round(dataSize)), Formatter.formatFileSize(context, progress[1]));
            progressDialog.setMessage(messageStr + " (" + progress[0] + "%)");
            return;
        }

        // Single-element arrays carry stage codes. COPY_FAILED and DOWNLOAD_FAILED only change the
        // final message.
        switch (progress[0]) {
            case COPY_START:
                message = "正在复制文件...";
                progressDialog.setMessage("正在复制文件...");
                break;
            case COPY_FAILED:
                message = "复制文件失败";
                break;
            case COPY_DONE:
                // The version is read after the reinstall has finished, so it reflects the newly
                // installed resources.
                message = "更新成功，数据版本号:" + ResourceManager.getLocalVersion();
                succeeded = true;
                break;
            case DOWNLOAD_FAILED:
                message = "下载失败";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress dialog is indeterminate and cannot be cancelled, so the user waits until
        // onResult dismisses it.
        progressDialog = ProgressDialog.show(
                context, null, "下载中...", true, false);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadInBackground();
    }

    @Override
    protected void onPostExecute(Object o) {
        onResult((Boolean) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // publishProgress is always called with Integer arrays, which is why this cast holds.
        onProgress((Integer[]) values);
    }
}
