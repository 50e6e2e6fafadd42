package com.tellenix.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one url into folder/fileName with the app's OkHttpClient. The data goes to a ".tmp"
 * file first and replaces the target only when complete.
 */
public class FileDownloader {
    private final String folder;
    private final String fileName;
    private final DownloadListener listener;
    private volatile boolean success;

    /**
     * The listener's methods do nothing unless overridden. On success onSuccess runs, which goes on
     * to onComplete and then onDownloadFinished; on failure onFailed runs, which goes on to
     * onDownloadError. The int after the file is the file's length; a failure code is the HTTP
     * status, or -1 when no answer came.
     */
    public static class DownloadListener {
        /**
         * @param percent 0 to 100
         * @param total   the length of the whole file
         * @param length  the same length, as an int
         */
        public void onProgress(float percent, long total, int length) {
        }

        public void onSuccess(File file, int length) {
            onComplete(file, length);
        }

        public void onComplete(File file, int length) {
            onDownloadFinished(file, length);
        }

        public void onDownloadFinished(File file, int length) {
        }

        public void onFailed(int code) {
            onDownloadError(code);
        }

        public void onDownloadError(int code) {
        }
    }

    public FileDownloader(Context context, String folder, String fileName, DownloadListener listener) {
        this.folder = folder;
        this.fileName = fileName;
        this.listener = listener;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Downloads on a worker thread.
     */
    public void start(final String url, final boolean replace) {
        ThreadUtil.execute("FileDownloader", new Runnable() {
            @Override
            public void run() {
                download(url, replace);
            }
        });
    }

    /**
     * Downloads on the calling thread. With replace false an existing file is kept and counts as
     * downloaded.
     */
    public void download(String url, boolean replace) {
        success = false;
        File target = new File(folder, fileName);
        if (!replace && target.isFile()) {
            success = true;
            listener.onSuccess(target, (int) target.length());
            return;
        }
        File temp = new File(folder, fileName + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = CacheManager.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                listener.onFailed(response.code());
                return;
            }
            long total = response.body().contentLength();
            temp.getParentFile().mkdirs();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long finished = 0;
                int lastPercent = -1;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    finished += count;
                    int percent = total > 0 ? (int) (finished * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent, total, (int) total);
                    }
                }
            } finally {
                ListUtils.closeQuietly(out);
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            success = true;
        } catch (IOException e) {
            Logger.e("FileDownloader", e);
            temp.delete();
            listener.onFailed(-1);
            return;
        }
        listener.onSuccess(target, (int) target.length());
    }
}
