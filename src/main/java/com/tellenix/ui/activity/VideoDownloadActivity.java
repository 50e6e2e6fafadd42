/*
 * Lists every stored video download record and keeps the list current through two download-manager
 * observers, registered in onCreate and removed in onDestroy. Progress and status callbacks all go
 * to replaceInfo, which updates downloadInfos by video id; DownloadAdapter draws straight from
 * that list. A tap turns into a single-file service action chosen by the row's status, or into
 * offline playback for finished videos. A long press asks for confirmation and sends Cancel, and a
 * later Cancelled status from the observer removes the row. The start-all and pause-all buttons
 * send batch actions, and the free-space label is refreshed on create and whenever the task count
 * changes.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.VideoDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存管理：列出下载记录和进度；点击暂停、继续、重试，已缓存的离线播放；长按删除。
 */
public class VideoDownloadActivity extends BaseAnalyticsActivity {

    /**
     * Passed to FullScreenVideoActivity to tell it which page started playback.
     */
    public static final String TAG = "VideoDownloadActivity";

    /**
     * The one list behind the adapter, the click handlers and replaceInfo; the ListView position
     * is used directly as an index into it.
     */
    private final List<VideoDownloadInfo> downloadInfos = new ArrayList<>();
    private DownloadAdapter adapter;
    private TextView mTvFreeSpace;
    private TextView mTvEmpty;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the caller is not an Activity, because Android
     * requires that flag to start an activity from any other context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VideoDownloadActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Both callbacks hand the new record to replaceInfo, which adds, replaces or removes the row.
     */
    VideoDownloadObserver downloadObserver = new VideoDownloadObserver() {
        @Override
        public void onProgressChange(String polyvId, VideoDownloadInfo downloadInfo) {
            replaceInfo(downloadInfo);
        }

        @Override
        public void onStatusChange(String polyvId, DownloadStatus newStatus, VideoDownloadInfo downloadInfo) {
            replaceInfo(downloadInfo);
        }
    };

    /**
     * Only a change in task count is handled, by refreshing the free-space label; the other two
     * callbacks do nothing.
     */
    VideoDownloadQueueObserver queueObserver = new VideoDownloadQueueObserver() {
        @Override
        public void onTotalDownloadProgressChange(List<VideoDownloadInfo> downloadInfos) {
        }

        @Override
        public void onDownloadTaskCountChange(int taskCount, List<VideoDownloadInfo> downloadInfos) {
            refreshFreeSpace();
        }

        @Override
        public void onFinishDownload() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);
        setTitle(R.string.video_download_title);
        mTvFreeSpace = (TextView) findViewById(R.id.tv_download_free_space);
        mTvEmpty = (TextView) findViewById(R.id.tv_download_empty);
        ListView listView = (ListView) findViewById(R.id.lv_download);
        adapter = new DownloadAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDownloadClick(downloadInfos.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(downloadInfos.get(position));
                return true;
            }
        });
        findViewById(R.id.btn_download_start_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDownloadService.downloadAllFiles(VideoDownloadActivity.this, Action4DownloadVideo.AllFiles.StartAll);
            }
        });
        findViewById(R.id.btn_download_pause_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDownloadService.downloadAllFiles(VideoDownloadActivity.this, Action4DownloadVideo.AllFiles.PauseAll);
            }
        });

        // The manager comes from getInstance and keeps these observers, which refer to this
        // activity, until onDestroy unregisters them.
        VideoDownloadManager.getInstance().registeDownloadObserver(downloadObserver);
        VideoDownloadManager.getInstance().registeDownloadQueueObserver(queueObserver);
        // The first fill comes from the database; later changes arrive only through the observers.
        downloadInfos.addAll(VideoDBManager.getInstance().queryAllDownloadInfos());
        adapter.notifyDataSetChanged();
        refreshFreeSpace();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoDownloadManager.getInstance().unregisteDownloadObserver(downloadObserver);
        VideoDownloadManager.getInstance().unregisteDownloadQueueObserver(queueObserver);
    }

    /**
     * Rows match on getVideoId with equals. A matching row is removed if the new status is
     * Cancelled and replaced otherwise. An id not yet listed is appended to the end unless it is
     * Cancelled, so a task started elsewhere shows up as a new last row.
     */
    private void replaceInfo(VideoDownloadInfo info) {
        for (int i = 0; i < downloadInfos.size(); i++) {
            if (downloadInfos.get(i).getVideoId().equals(info.getVideoId())) {
                if (info.getDownloadStatus() == DownloadStatus.Cancelled) {
                    downloadInfos.remove(i);
                } else {
                    downloadInfos.set(i, info);
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
        if (info.getDownloadStatus() != DownloadStatus.Cancelled) {
            downloadInfos.add(info);
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshFreeSpace() {
        // The free byte count comes from the manager and is shown after the freeSpace label text,
        // formatted by Formatter.formatFileSize into a readable size.
        long freeBytes = VideoDownloadManager.getInstance().getSdCradFreeSpace4VideoDownload();
        mTvFreeSpace.setText(getString(R.string.freeSpace) + Formatter.formatFileSize(this, freeBytes));
    }

    private void onDownloadClick(VideoDownloadInfo info) {
        // Finished plays offline; Waiting or Downloading pauses; Error retries; every other
        // status, such as a paused one, resumes.
        switch (info.getDownloadStatus()) {
            case Finished:
                playOffline(info);
                break;
            case Waiting:
            case Downloading:
                VideoDownloadService.downloadSingleFile(this, info, Action4DownloadVideo.SingleFile.Pause);
                break;
            case Error:
                VideoDownloadService.downloadSingleFile(this, info, Action4DownloadVideo.SingleFile.ErrorRetry);
                break;
            default:
                VideoDownloadService.downloadSingleFile(this, info, Action4DownloadVideo.SingleFile.Resume);
                break;
        }
    }

    /**
     * 已缓存的视频组成播放列表，从点击的视频开始播放
     */
    private void playOffline(VideoDownloadInfo info) {
        // The playlist keeps list order and holds only finished rows; the clicked video's id tells
        // the player where to start.
        ArrayList<VideoDownloadInfo> finished = new ArrayList<>();
        for (VideoDownloadInfo item : downloadInfos) {
            if (item.getDownloadStatus() == DownloadStatus.Finished) {
                finished.add(item);
            }
        }
        FullScreenVideoActivity.start(this, info.getVideoId(), TAG, finished);
    }

    private void confirmDelete(final VideoDownloadInfo info) {
        // Nothing is cancelled until OK is pressed; the negative button has a null listener, so it
        // only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(info.getTitle())
                .setMessage(R.string.download_delete_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VideoDownloadService.downloadSingleFile(VideoDownloadActivity.this, info,
                                Action4DownloadVideo.SingleFile.Cancel);
                    }
                })
                .setNegativeButton(R.string.cancle, null)
                .show();
    }

    /**
     * The Downloading and default strings take getProgress as a format argument, so paused and
     * active rows show their progress; the other states show fixed text.
     */
    private String statusText(VideoDownloadInfo info) {
        switch (info.getDownloadStatus()) {
            case Waiting:
                return getString(R.string.download_status_waiting);
            case Downloading:
                return getString(R.string.download_status_downloading, info.getProgress());
            case Finished:
                return getString(R.string.download_status_finished);
            case Error:
                return getString(R.string.download_status_error);
            default:
                return getString(R.string.download_status_paused, info.getProgress());
        }
    }

    /**
     * Reads downloadInfos directly, so every change to that list must be followed by
     * notifyDataSetChanged, as replaceInfo and onCreate do.
     */
    class DownloadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount also shows or hides the empty label, so each notifyDataSetChanged updates
            // that label too.
            mTvEmpty.setVisibility(downloadInfos.isEmpty() ? View.VISIBLE : View.GONE);
            return downloadInfos.size();
        }

        @Override
        public VideoDownloadInfo getItem(int position) {
            return downloadInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; title, progress and status are all set on
            // every bind, so no values from an earlier row remain.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_video_download, parent, false);
            }
            VideoDownloadInfo info = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_download_title)).setText(info.getTitle());
            ((ProgressBar) convertView.findViewById(R.id.pb_download)).setProgress(info.getProgress());
            ((TextView) convertView.findViewById(R.id.tv_download_status)).setText(statusText(info));
            return convertView;
        }
    }
}
