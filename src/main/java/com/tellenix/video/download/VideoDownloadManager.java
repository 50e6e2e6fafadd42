/*
 * Runs video downloads one after another on a single background thread. Unfinished downloads are
 * kept in an in-memory map that is mirrored to the video database. download, pause, resume and
 * cancel change a record's status under the manager's lock, save it, and post observer callbacks
 * to the main thread. Each queued DownloadTask checks the status before it starts and again during
 * the transfer, so a pause or cancel takes effect at the next chunk. A transfer resumes into a
 * .tmp file with an HTTP Range request, and the finished file is then renamed and passed to
 * MediaEncrypt.
 */
package com.tellenix.video.download;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoInfoDownloader;
import com.tellenix.video.util.VideoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频下载队列：一次下载一个视频，其余等待。下载记录保存在视频数据库中，
 * 文件存放在当前产品目录的 Video 目录下，下载完成后加密保存(MediaEncrypt)。
 * 观察者的回调都在主线程执行。
 */
public class VideoDownloadManager {

    public static final String TAG = "VideoDownloadManager";

    /**
     * Minimum number of milliseconds between progress saves and progress callbacks while bytes are
     * arriving.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private static Application application;

    private static volatile VideoDownloadManager instance;

    /**
     * 未下载完成的任务(等待、下载中、暂停、出错)
     */
    private final Map<String, VideoDownloadInfo> tasks = new LinkedHashMap<>();

    /**
     * A single thread means at most one transfer runs at a time, and queued runnables run in
     * submission order.
     */
    private final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Every observer callback is posted through this handler, so observers always run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write lists let observers register or unregister while a posted callback is
     * iterating over them.
     */
    private final List<VideoDownloadObserver> downloadObservers = new CopyOnWriteArrayList<>();
    private final List<VideoDownloadQueueObserver> queueObservers = new CopyOnWriteArrayList<>();

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    private VideoDownloadManager() {
    }

    // ---------------------------------------------------------------- observers

    public void registeDownloadObserver(VideoDownloadObserver observer) {
        // The contains check keeps one registration per observer, so registering twice does not
        // produce duplicate callbacks.
        if (!downloadObservers.contains(observer)) {
            downloadObservers.add(observer);
        }
    }

    public void unregisteDownloadObserver(VideoDownloadObserver observer) {
        downloadObservers.remove(observer);
    }

    public void registeDownloadQueueObserver(VideoDownloadQueueObserver observer) {
        if (!queueObservers.contains(observer)) {
            queueObservers.add(observer);
        }
    }

    public void unregisteDownloadQueueObserver(VideoDownloadQueueObserver observer) {
        queueObservers.remove(observer);
    }

    private void notifyStatus(final VideoDownloadInfo info) {
        // Status, count and the active list are captured now, on the calling thread, so the
        // callback reports the state at the moment of the change even if it changes again before
        // the main thread runs.
        final DownloadStatus status = info.getDownloadStatus();
        final int count = getDownloadingTaskCount();
        final List<VideoDownloadInfo> activeTasks = getActiveTasks();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoDownloadObserver observer : downloadObservers) {
                    observer.onStatusChange(info.getVideoId(), status, info);
                }
                for (VideoDownloadQueueObserver observer : queueObservers) {
                    observer.onDownloadTaskCountChange(count, activeTasks);
                }
            }
        });
    }

    private void notifyProgress(final VideoDownloadInfo info) {
        // Progress numbers are read from the shared info object when the main thread runs the
        // callback, so they can be newer than at posting time.
        final List<VideoDownloadInfo> activeTasks = getActiveTasks();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoDownloadObserver observer : downloadObservers) {
                    observer.onProgressChange(info.getVideoId(), info);
                }
                for (VideoDownloadQueueObserver observer : queueObservers) {
                    observer.onTotalDownloadProgressChange(activeTasks);
                }
            }
        });
    }

    private void notifyFinishDownload() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoDownloadQueueObserver observer : queueObservers) {
                    observer.onFinishDownload();
                }
            }
        });
    }

    // ---------------------------------------------------------------- queue

    private static boolean isActive(VideoDownloadInfo info) {
        // Waiting and Downloading count as active; Paused, Error and every other status do not.
        // pause, resume and startAll all rely on this test.
        return info.getDownloadStatus() == DownloadStatus.Waiting || info.getDownloadStatus() == DownloadStatus.Downloading;
    }

    /**
     * 等待中和下载中的任务数
     */
    public synchronized int getDownloadingTaskCount() {
        return getActiveTasks().size();
    }

    public synchronized List<VideoDownloadInfo> getActiveTasks() {
        List<VideoDownloadInfo> list = new ArrayList<>();
        for (VideoDownloadInfo info : tasks.values()) {
            if (isActive(info)) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 视频目录所在存储的剩余空间(字节)
     */
    public long getSdCradFreeSpace4VideoDownload() {
        File dir = VideoUtil.getVideoDir();
        dir.mkdirs();
        return dir.getUsableSpace();
    }

    /**
     * 读入数据库中未完成的下载，继续下载等待中的任务
     */
    public synchronized void initDownloaderQueueFromDB() {
        // Finished rows are skipped and ids already in the map are left as they are, so a second
        // call adds nothing. A row still marked Downloading, for example after the process died
        // mid-transfer, is saved back as Paused. Only Waiting rows go to the executor; Paused and
        // Error rows stay in the map for resume or startAll.
        for (VideoDownloadInfo info : VideoDBManager.getInstance().queryAllDownloadInfos()) {
            if (info.getDownloadStatus() == DownloadStatus.Finished || tasks.containsKey(info.getVideoId())) {
                continue;
            }
            if (info.getDownloadStatus() == DownloadStatus.Downloading) {
                info.setDownloadStatus(DownloadStatus.Paused);
                VideoDBManager.getInstance().updateOrInsertDownloadInfo(info);
            }
            tasks.put(info.getVideoId(), info);
            if (info.getDownloadStatus() == DownloadStatus.Waiting) {
                downloadExecutor.execute(new DownloadTask(info));
            }
        }
    }

    /**
     * Callers already hold the manager's lock. Every enqueue submits a new DownloadTask. If the
     * record has been paused or cancelled by the time that task reaches the front, its first
     * saveIf fails and it exits without doing anything.
     */
    private void enqueue(VideoDownloadInfo info) {
        info.setDownloadStatus(DownloadStatus.Waiting);
        VideoDBManager.getInstance().updateOrInsertDownloadInfo(info);
        downloadExecutor.execute(new DownloadTask(info));
        notifyStatus(info);
    }

    public synchronized void download(OriginalVideoBean videoBean) {
        String videoId = videoBean.getPolyvId();
        // A video already in the map is left alone whatever its unfinished status; resume is the
        // way to restart it.
        if (tasks.containsKey(videoId)) {
            return;
        }
        VideoDownloadInfo old = VideoDBManager.getInstance().getDownloadInfoIfFileExists(videoId);
        // A Finished record returned from the database blocks a new download; cancel deletes that
        // record and its files.
        if (old != null && old.getDownloadStatus() == DownloadStatus.Finished) {
            return;
        }
        // The definition comes from the saved definitionCode preference, or -1 when none is
        // stored, and is later passed to the play-URL lookup.
        VideoDownloadInfo info = new VideoDownloadInfo(videoId, videoBean.getTitle())
                .setFilePath(VideoUtil.getVideoFilePath(videoId))
                .setDefinition(PrefsUtil.getInt("definitionCode", -1));
        // Beans that also implement ICVPlayerInfo supply the top, middle and low level ids that
        // offline playback uses.
        if (videoBean instanceof ICVPlayerInfo) {
            ICVPlayerInfo playerInfo = (ICVPlayerInfo) videoBean;
            info.setLevelIds(playerInfo.getLevelTopId(), playerInfo.getLevelMiddleId(), playerInfo.getLevelLowId());
        }
        tasks.put(videoId, info);
        enqueue(info);
    }

    public synchronized void pause(String videoId) {
        VideoDownloadInfo info = tasks.get(videoId);
        // Only Waiting or Downloading records are paused. The running task sees the new status at
        // its next chunk and stops, and the .tmp file stays on disk for a later Range resume.
        if (info != null && isActive(info)) {
            info.setDownloadStatus(DownloadStatus.Paused);
            VideoDBManager.getInstance().updateOrInsertDownloadInfo(info);
            notifyStatus(info);
        }
    }

    public synchronized void resume(OriginalVideoBean videoBean) {
        VideoDownloadInfo info = tasks.get(videoBean.getPolyvId());
        // A video that is not in the map starts as a new download, and a Paused or Error record is
        // queued again. A record that is already active is left as it is.
        if (info == null) {
            download(videoBean);
        } else if (!isActive(info)) {
            enqueue(info);
        }
    }

    public void errorRetry(OriginalVideoBean videoBean) {
        resume(videoBean);
    }

    public synchronized void cancel(String videoId) {
        // Removing the entry first makes a running DownloadTask fail its identity check. When the
        // id is not in the map, for example after a finished download, the database row is used so
        // its files can still be deleted.
        VideoDownloadInfo info = tasks.remove(videoId);
        if (info == null) {
            info = VideoDBManager.getInstance().queryDownloadInfo(videoId);
        }
        if (info == null) {
            return;
        }
        info.setDownloadStatus(DownloadStatus.Cancelled);
        VideoDBManager.getInstance().deleteDownloadInfo(videoId);
        String path = info.getFilePath();
        if (path != null) {
            // Deletes the partial download, the final encrypted file and the plain-text marker
            // used by MediaEncrypt.
            new File(path + ".tmp").delete();
            new File(path).delete();
            new File(path + ".plain").delete();
        }
        notifyStatus(info);
    }

    public synchronized void pauseAll() {
        // Iterates over a copy of the values. The monitor is reentrant, so each nested
        // synchronized pause call proceeds inside this one.
        for (VideoDownloadInfo info : new ArrayList<>(tasks.values())) {
            pause(info.getVideoId());
        }
    }

    public synchronized void cancelAll() {
        // A copy of the keys is needed because cancel removes each entry from the map being looped
        // over.
        for (String videoId : new ArrayList<>(tasks.keySet())) {
            cancel(videoId);
        }
    }

    public synchronized void startAll() {
        // Queues every Paused or Error record again, in map order.
        for (VideoDownloadInfo info : tasks.values()) {
            if (!isActive(info)) {
                enqueue(info);
            }
        }
    }

    /**
     * 退出程序：暂停全部下载
     */
    public void handleAppExit() {
        // Unlike handleAppCrash, this goes through pause, so observers are told about each record
        // that is paused.
        pauseAll();
    }

    /**
     * 程序崩溃：保存下载中任务的进度，下次启动时为暂停
     */
    public synchronized void handleAppCrash() {
        // Only saves state: each Downloading record is stored as Paused with its current
        // downloaded size. Observers are not notified and the running transfer is not stopped.
        for (VideoDownloadInfo info : tasks.values()) {
            if (info.getDownloadStatus() == DownloadStatus.Downloading) {
                info.setDownloadStatus(DownloadStatus.Paused);
                VideoDBManager.getInstance().updateOrInsertDownloadInfo(info);
            }
        }
    }

    // ---------------------------------------------------------------- download

    /**
     * 在下载线程中运行：取得播放地址，断点续传到 .tmp 文件，完成后改名并加密
     */
    private class DownloadTask implements Runnable {

        /**
         * The exact record object this task was built for. Comparing the object, not just the id,
         * means a task created before a cancel and re-download never touches the new record.
         */
        private final VideoDownloadInfo info;

        DownloadTask(VideoDownloadInfo info) {
            this.info = info;
        }

        /**
         * @return 任务仍是本次下载时为 true
         */
        private boolean saveIf(DownloadStatus expected, DownloadStatus newStatus) {
            synchronized (VideoDownloadManager.this) {
                // Fails when the record was cancelled, which removes or replaces it in the map, or
                // when its status is no longer the expected one, as after a pause. Saving
                // Downloading over Downloading works as a periodic progress save.
                if (tasks.get(info.getVideoId()) != info || info.getDownloadStatus() != expected) {
                    return false;
                }
                info.setDownloadStatus(newStatus);
                VideoDBManager.getInstance().updateOrInsertDownloadInfo(info);
                return true;
            }
        }

        @Override
        public void run() {
            // Moves the record from Waiting to Downloading. A record that was paused or cancelled
            // while queued makes the task end here without any callback.
            if (!saveIf(DownloadStatus.Waiting, DownloadStatus.Downloading)) {
                return;
            }
            notifyStatus(info);
            try {
                if (download()) {
                    // Held across the identity check, rename and encryption, so a cancel cannot
                    // delete the files in between.
                    synchronized (VideoDownloadManager.this) {
                        if (tasks.get(info.getVideoId()) != info) {
                            return;
                        }
                        File tmp = new File(info.getFilePath() + ".tmp");
                        File file = new File(info.getFilePath());
                        // Any existing final file is deleted first, because File.renameTo can fail
                        // when the target already exists.
                        file.delete();
                        // A failed rename or encryption is raised as IOException, so the catch
                        // below marks the record Error and keeps it in the map for a retry.
                        if (!tmp.renameTo(file) || !MediaEncrypt.encodeNewFile(file.getPath())) {
                            throw new IOException("save " + file);
                        }
                        info.setDownloadStatus(DownloadStatus.Finished);
                        VideoDBManager.getInstance().updateOrInsertDownloadInfo(info);
                        tasks.remove(info.getVideoId());
                        notifyStatus(info);
                        // onFinishDownload is sent only when no Waiting or Downloading record
                        // remains.
                        if (getDownloadingTaskCount() == 0) {
                            notifyFinishDownload();
                        }
                    }
                }
            } catch (IOException e) {
                Logger.e(TAG, e);
                // Error is stored only if the record is still this task's and still Downloading,
                // so a failure caused by a concurrent pause or cancel does not overwrite that
                // status.
                if (saveIf(DownloadStatus.Downloading, DownloadStatus.Error)) {
                    notifyStatus(info);
                }
            }
        }

        /**
         * @return true 下载完整；false 中途被暂停或取消
         */
        private boolean download() throws IOException {
            String playUrl = VideoInfoDownloader.getInstance(application).getPlayUrl(info.getVideoId(), info.getDefinition());
            if (playUrl == null) {
                throw new IOException("no play url for " + info.getVideoId());
            }
            File tmp = new File(info.getFilePath() + ".tmp");
            tmp.getParentFile().mkdirs();
            // Example: a 1000-byte .tmp file makes the request send Range: bytes=1000-. With no
            // .tmp file the request has no Range header.
            long start = tmp.exists() ? tmp.length() : 0;
            Request.Builder request = new Request.Builder().url(playUrl);
            if (start > 0) {
                request.header("Range", "bytes=" + start + "-");
            }
            Response response = client.newCall(request.build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("download " + response.code());
                }
                // A success code other than 206 means the body is the whole file, so start is
                // reset to 0 and the .tmp file is overwritten rather than appended to.
                if (response.code() != 206) {
                    start = 0;
                }
                long length = response.body().contentLength();
                // Total size is the resumed offset plus the body length: 1000 bytes already on
                // disk plus a 4000-byte body gives 5000. An unknown length is stored as -1.
                info.setTotalSize(length < 0 ? -1 : start + length).setDownloadedSize(start);
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(tmp, start > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long lastNotify = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // The status is read without the lock on every chunk, so a pause or cancel
                        // stops the copy before this chunk is written.
                        if (info.getDownloadStatus() != DownloadStatus.Downloading) {
                            return false;
                        }
                        out.write(buffer, 0, n);
                        info.setDownloadedSize(info.getDownloadedSize() + n);
                        long now = System.currentTimeMillis();
                        // lastNotify starts at 0, so the first chunk saves and reports at once;
                        // after that this happens at most once per PROGRESS_INTERVAL.
                        if (now - lastNotify > PROGRESS_INTERVAL) {
                            lastNotify = now;
                            if (!saveIf(DownloadStatus.Downloading, DownloadStatus.Downloading)) {
                                return false;
                            }
                            notifyProgress(info);
                        }
                    }
                } finally {
                    out.close();
                }
                // When the length was unknown, the total becomes the number of bytes actually
                // received.
                if (info.getTotalSize() < 0) {
                    info.setTotalSize(info.getDownloadedSize());
                }
                // Also returns false when the status changed after the last chunk was read.
                return info.getDownloadStatus() == DownloadStatus.Downloading;
            } finally {
                response.close();
            }
        }
    }
}
