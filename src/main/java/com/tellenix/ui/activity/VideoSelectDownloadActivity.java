/*
 * Shows one chapter's videos in a list that is always expanded, lets the user pick the download
 * definition, and starts, pauses, resumes, cancels or retries each video's download. The chapter
 * arrives in the intent and is wrapped in a one-element list. loadChapters reads the stored
 * download records on an IO thread into downloadInfoMap, then builds the adapter on the main
 * thread over that same map. Afterwards the download observer overwrites map entries as statuses
 * change, and the queue observer refreshes the free-space label. The chosen definition is kept in
 * preferences, so it carries over to the next visit.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.tellenix.bean.VideoDetail;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.adapter.VideoSelectAdapter;
import com.tellenix.ui.others.DownloadFlyAnimator;
import com.tellenix.util.ListUtils;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.download.VideoDownloader;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频选择下载
 */
public class VideoSelectDownloadActivity extends BaseAnalyticsActivity implements VideoSelectAdapter.DownloadClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_select_definition)
    TextView mTvSelectDefinition;

    @BindView(R.id.expandablelistview)
    ExpandableListView mExpandableListView;

    @BindView(R.id.rl_free_space)
    RelativeLayout mRlFreeSpace;

    @BindView(R.id.tv_free_space)
    TextView mTvFreeSpace;

    @BindView(R.id.tv_download_manager)
    TextView mTvDownloadManager;

    /**
     * Chapter read from the "DATA1" extra; chapters holds only this one entry and forms group 0 of
     * the list.
     */
    private VideoDetail.VideoCategory.ChaptersBean chapter;
    private List<VideoDetail.VideoCategory.ChaptersBean> chapters;

    private VideoSelectAdapter adapter;
    /**
     * Loaded from preferences in onCreate, changed by the definition dialog, and handed to the
     * adapter.
     */
    private int definitionCode;

    /**
     * Created lazily on the first download that the service accepts.
     */
    private DownloadFlyAnimator flyAnimator;
    private RelativeLayout rootLayout;

    @Deprecated
    public static void startLegacy(Context context, String title, ArrayList<VideoDetail.VideoCategory.ChaptersBean> videoBeanList, int currentVideoIndex) {
    }

    /**
     * The chapter is sent under "DATA1", the key onCreate reads back. The bottom slide-in here
     * pairs with the bottom slide-out in finish.
     */
    public static void start(Activity context, @NonNull VideoDetail.VideoCategory.ChaptersBean chapterData) {
        Intent intent = new Intent(context, VideoSelectDownloadActivity.class);
        intent.putExtra("DATA1", chapterData);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_anim);
    }

    @Override
    protected boolean enableActivitySwitchAnim() {
        // Returns false; start and finish apply their own bottom transitions instead.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after super.finish, so the page slides out downward.
        overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
    }
    /**
     * 获取下载信息
     */
    public ConcurrentHashMap<String, VideoDownloadInfo> downloadInfoMap = new ConcurrentHashMap<>();


    /**
     * 下载观察者
     */
    VideoDownloadObserver downloadObserver = new VideoDownloadObserver() {
        @Override
        public void onProgressChange(String polyvId, VideoDownloadInfo downloadInfo) {
        }

        @Override
        public void onStatusChange(String polyvId, DownloadStatus newStatus, VideoDownloadInfo downloadInfo) {
            // Progress events are ignored; only status changes store the latest info for a video.
            // Only the map is updated here.
            downloadInfoMap.put(downloadInfo.getVideoId(), downloadInfo);
        }
    };

    /**
     * Only changes in task count matter here, and each one recomputes the free space shown.
     */
    VideoDownloadQueueObserver downloadQueueObserver = new VideoDownloadQueueObserver() {
        @Override
        public void onDownloadTaskCountChange(int taskCount, List<VideoDownloadInfo> downloadInfos) {
            refreshFreeSpace();
        }

        @Override
        public void onFinishDownload() {

        }

        @Override
        public void onTotalDownloadProgressChange(List<VideoDownloadInfo> downloadInfos) {
        }
    };

    @OnClick({R.id.tv_select_definition, R.id.tv_download_manager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download_manager:
                VideoDownloadActivity.start(this);
                break;
            case R.id.tv_select_definition:

                // The dialog offers only the first two definition pairs.
                final String[] definitions = new String[]{VideoDownloader.DEFINITIONS_PAIRS[0].second, VideoDownloader.DEFINITIONS_PAIRS[1].second};

                // Any code other than pair 0's maps to index 1, so the dialog always opens with
                // one item checked.
                final int checkedIndex = (definitionCode == VideoDownloader.DEFINITIONS_PAIRS[0].first) ? 0 : 1;

                new AlertDialog.Builder(this)
                        .setSingleChoiceItems(definitions, checkedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Tapping the item that is already checked leaves the field, the
                                // adapter and the preference untouched. For example, with pair 0's
                                // code stored, tapping index 1 sets definitionCode to pair 1's
                                // code and saves it.
                                if (i != checkedIndex) {
                                    definitionCode = VideoDownloader.DEFINITIONS_PAIRS[i].first;
                                    adapter.setDefinitionCode(definitionCode);
                                    PrefsUtil.putInt("definitionCode", definitionCode);
                                }
                                dialogInterface.dismiss();
                                // The dialog closes and the label is refreshed whichever item was
                                // tapped.
                                updateDefinitionLabel();
                            }
                        }).show();


                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is inflated by hand so it can be kept as rootLayout, which the fly animation
        // later draws in.
        rootLayout = (RelativeLayout) View.inflate(this, R.layout.activity_video_select_download, null);
        setContentView(rootLayout);

        ButterKnife.bind(this, rootLayout);

        // Uses the same preference key the dialog writes, with pair 0's code as the default.
        definitionCode = PrefsUtil.getInt("definitionCode", VideoDownloader.DEFINITIONS_PAIRS[0].first);

        updateDefinitionLabel();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        chapter = (VideoDetail.VideoCategory.ChaptersBean) getIntent().getSerializableExtra("DATA1");//单章集合
        // Wrapped in a list because both the adapter and loadDownloadInfos work on a list of
        // chapters.
        chapters = new ArrayList<>();
        chapters.add(chapter);//单章视频模块

        setupListView();


        refreshFreeSpace();
        // Runs asynchronously; the adapter does not exist until its result arrives on the main
        // thread.
        loadChapters();

        // Both observers are unregistered in onDestroy.
        VideoDownloadManager.getInstance().registeDownloadObserver(downloadObserver);
        VideoDownloadManager.getInstance().registeDownloadQueueObserver(downloadQueueObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoDownloadManager.getInstance().unregisteDownloadObserver(downloadObserver);
        VideoDownloadManager.getInstance().unregisteDownloadQueueObserver(downloadQueueObserver);
        EventBus.getDefault().unregister(this);

        // The adapter is still null if the activity is destroyed before loadChapters delivers.
        if (adapter != null) {
            adapter.release();
        }

        if (flyAnimator != null) {
            flyAnimator.release();
        }

        VideoInfoDownloader.getInstance(this).shutdown();
    }


    private void updateDefinitionLabel() {
        // The normal definition shows pair 0's label; any other code shows pair 1's label.
        mTvSelectDefinition.setText(definitionCode == DWMediaPlayer.NORMAL_DEFINITION ? VideoDownloader.DEFINITIONS_PAIRS[0].second : VideoDownloader.DEFINITIONS_PAIRS[1].second);
    }

    private void setupListView() {
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setBackgroundColor(Color.TRANSPARENT);
        mExpandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        mExpandableListView.setDividerHeight(0);

        // 消费分组点击，分组不可折叠
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the group never collapses; together
                // with expandGroup(0), the videos stay visible.
                return true;
            }
        });

    }
    private void loadChapters() {
        // The database read in loadDownloadInfos runs on the io scheduler. The chapter list is
        // then emitted to the main thread, where the adapter is built.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<VideoDetail.VideoCategory.ChaptersBean>>() {
            @Override
            public void call(Subscriber<? super List<VideoDetail.VideoCategory.ChaptersBean>> subscriber) {

                loadDownloadInfos(chapters);//具体下载状态

                subscriber.onNext(chapters);
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<List<VideoDetail.VideoCategory.ChaptersBean>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(List<VideoDetail.VideoCategory.ChaptersBean> chapters) {
                        // Uses the field list, the same object that was emitted, along with the
                        // same downloadInfoMap instance that the observer keeps writing to.
                        adapter = new VideoSelectAdapter(definitionCode, VideoSelectDownloadActivity.this.chapters, VideoSelectDownloadActivity.this.downloadInfoMap);
                        adapter.setDownloadClickListener(VideoSelectDownloadActivity.this);
                        mExpandableListView.setAdapter(adapter);
                        // Group 0 is the only group, since chapters holds a single chapter.
                        mExpandableListView.expandGroup(0);//强行展开

                    }
                });

        getOnDestoryCencelHelper().add(subscription);
    }

    /**
     * Builds a quoted, comma-joined id list for the database query. Videos with ids a and b give
     * 'a','b' after the trailing comma is dropped.
     */
    private void loadDownloadInfos(List<VideoDetail.VideoCategory.ChaptersBean> chapters) {
        StringBuilder sb = new StringBuilder();

        for (VideoDetail.VideoCategory.ChaptersBean chapter : chapters) {
            List<VideoDetail.VideoCategory.ChaptersBean.VideoItemBean> videoItems = chapter.getVideos();
            if (ListUtils.isEmpty(videoItems)) {
                // Chapters that have no videos add nothing to the id list.
                continue;
            }
            for (VideoDetail.VideoCategory.ChaptersBean.VideoItemBean videoItem : videoItems) {
                sb.append("'").append(videoItem.getPolyvId()).append("'").append(",");
            }
        }

        // Drops the trailing comma; a chapter without videos gives an empty list.
        String videoIdJoin = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
        ConcurrentHashMap<String, VideoDownloadInfo> concurrentHashMap = VideoDBManager.getInstance().getDownloadInfoMap(videoIdJoin);
        // The map's contents are replaced, not merged, with the records loaded for these ids.
        downloadInfoMap.clear();
        downloadInfoMap.putAll(concurrentHashMap);//下载信息

    }
    public void refreshFreeSpace() {
        // Formatter.formatFileSize turns the byte count into a human-readable size for the label.
        long freeBytes = VideoDownloadManager.getInstance().getSdCradFreeSpace4VideoDownload();

        String freeSpaceSize = Formatter.formatFileSize(mTvFreeSpace.getContext(), freeBytes);

        StringBuilder sb = new StringBuilder();
        // The text is the freeSpace string, then the size, then a trailing comma.
        sb.append(getString(R.string.freeSpace)).append(freeSpaceSize).append(",");

        mTvFreeSpace.setText(sb.toString());
    }

    @Override
    public void handleVideoAction(ImageView targetView, OriginalVideoBean videoItem, VideoDownloadInfo downloadInfo) {
        Action4DownloadVideo.SingleFile action = null;
        // No download record means the video has never been queued, so the tap starts a download.
        // Otherwise the tap toggles the current status: Waiting cancels, Downloading pauses,
        // Paused resumes and Error retries.
        if (downloadInfo == null) {
            action = Action4DownloadVideo.SingleFile.Download;
        } else {
            switch (downloadInfo.getDownloadStatus()) {
                case Waiting:
                    action = Action4DownloadVideo.SingleFile.Cancel;
                    break;
                case Downloading:
                    action = Action4DownloadVideo.SingleFile.Pause;
                    break;
                case Paused:
                    action = Action4DownloadVideo.SingleFile.Resume;
                    break;
                case Finished:
                    // A finished download does nothing when tapped.
                    action = null;
                    break;
                case Error:
                    action = Action4DownloadVideo.SingleFile.ErrorRetry;
                    break;
                default:
                    action = Action4DownloadVideo.SingleFile.Download;
                    break;
            }

        }
        if (action != null) {
            // The permission check applies only to fresh downloads; cancel, pause, resume and
            // retry are not checked.
            if (action == Action4DownloadVideo.SingleFile.Download && !videoItem.haveDownloadRole()) {
                ToastUtil.show(getString(R.string.downloadNoPermission), Toast.LENGTH_SHORT);
                return;
            }
            boolean added = VideoDownloadService.downloadSingleFile(this, videoItem, action);
            // The fly animation plays only when a new download was requested and the service
            // reports that it was added.
            if (action == Action4DownloadVideo.SingleFile.Download && added) {
                showFlyAnimation(targetView);
            }
        }
    }

    private void showFlyAnimation(ImageView targetView) {
        // Built once over rootLayout with the download-manager label, then started from the tapped
        // icon each time.
        if (flyAnimator == null) {
            flyAnimator = new DownloadFlyAnimator(rootLayout, mTvDownloadManager);
        }
        flyAnimator.start(targetView);
    }

}
