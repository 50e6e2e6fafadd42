/*
 * Drives an expandable list in which each group is a chapter and each child is one of that
 * chapter's videos with its current download state. The states come from downloadInfoMap, keyed by
 * video id. The observer registered in the constructor keeps the map current and redraws the whole
 * list on every progress or status event. A tap on a row hands the row's download icon, the video
 * and the bound download info to the DownloadClickListener. release() must be called when the host
 * is finished so that the observer is unregistered from the download manager.
 */
package com.tellenix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.bean.VideoDetail;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.download.VideoDownloader;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.sytatia.escode.R;

import java.util.List;
import java.util.Map;

/**
 * 选择下载: 分组为章节, 子项为视频及其下载状态; 点击视频交给 {@link DownloadClickListener}
 */
public class VideoSelectAdapter extends BaseExpandableListAdapter {

    /**
     * Receives the tapped row's download icon, its video, and the download info held for that
     * video at the last bind (null when the map has no entry).
     */
    public interface DownloadClickListener {
        void handleVideoAction(ImageView targetView, OriginalVideoBean videoItem, VideoDownloadInfo downloadInfo);
    }

    /**
     * Each group header compares this code with the first entry of
     * VideoDownloader.DEFINITIONS_PAIRS to choose its quality label.
     */
    private int definitionCode;
    private final List<VideoDetail.VideoCategory.ChaptersBean> chapters;
    /**
     * The caller's map instance is stored as is, so the observer's puts and removes below also
     * change the map the caller holds.
     */
    private final Map<String, VideoDownloadInfo> downloadInfoMap;
    private DownloadClickListener downloadClickListener;

    /**
     * Every event rewrites the entry for the event's video and then redraws all rows, so the rows
     * always reflect the latest info the map holds.
     */
    private final VideoDownloadObserver observer = new VideoDownloadObserver() {
        @Override
        public void onProgressChange(String videoId, VideoDownloadInfo downloadInfo) {
            downloadInfoMap.put(downloadInfo.getVideoId(), downloadInfo);
            notifyDataSetChanged();
        }

        @Override
        public void onStatusChange(String videoId, DownloadStatus newStatus, VideoDownloadInfo downloadInfo) {
            // A cancelled download loses its entry, so that row returns to the plain download
            // label through the null branch of stateText.
            if (newStatus == DownloadStatus.Cancelled) {
                downloadInfoMap.remove(downloadInfo.getVideoId());
            } else {
                downloadInfoMap.put(downloadInfo.getVideoId(), downloadInfo);
            }
            notifyDataSetChanged();
        }
    };

    public VideoSelectAdapter(int definitionCode, List<VideoDetail.VideoCategory.ChaptersBean> chapters, Map<String, VideoDownloadInfo> downloadInfoMap) {
        this.definitionCode = definitionCode;
        this.chapters = chapters;
        this.downloadInfoMap = downloadInfoMap;
        // Registration happens here and is undone only by release(); until then the manager's
        // events keep reaching this adapter.
        VideoDownloadManager.getInstance().registeDownloadObserver(observer);
    }

    public void setDownloadClickListener(DownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    /**
     * Redraws so that every group header shows the label for the new code.
     */
    public void setDefinitionCode(int definitionCode) {
        this.definitionCode = definitionCode;
        notifyDataSetChanged();
    }

    public void release() {
        VideoDownloadManager.getInstance().unregisteDownloadObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<VideoDetail.VideoCategory.ChaptersBean.VideoItemBean> videos = chapters.get(groupPosition).getVideos();
        // A chapter whose video list is null shows no children instead of failing.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public VideoDetail.VideoCategory.ChaptersBean getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public VideoDetail.VideoCategory.ChaptersBean.VideoItemBean getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getVideos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; the padding is 12dp in pixels, e.g. 36px at density
        // 3.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Example: if the code equals the first pair's code, the first pair's label is used; any
        // other code, including an unknown one, shows the second pair's label.
        String definition = definitionCode == VideoDownloader.DEFINITIONS_PAIRS[0].first ? VideoDownloader.DEFINITIONS_PAIRS[0].second : VideoDownloader.DEFINITIONS_PAIRS[1].second;
        view.setText(getGroup(groupPosition).getCharpterName() + " (" + definition + ")");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_select, parent, false);
        final VideoDetail.VideoCategory.ChaptersBean.VideoItemBean video = getChild(groupPosition, childPosition);
        // The state lookup uses the video's getPolyvId() as the map key.
        final VideoDownloadInfo info = downloadInfoMap.get(video.getPolyvId());
        final ImageView ivDownload = (ImageView) view.findViewById(R.id.iv_download);
        ((TextView) view.findViewById(R.id.tv_video_title)).setText(video.getTitle());
        ((TextView) view.findViewById(R.id.tv_download_state)).setText(stateText(view, info));
        // A new listener is set on each bind and captures this bind's video and info; because
        // every change triggers a rebind, the captured info is the one the map held at the last
        // redraw.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadClickListener != null) {
                    downloadClickListener.handleVideoAction(ivDownload, video, info);
                }
            }
        });
        return view;
    }

    /**
     * Maps the info to row text: a null info gives the plain download label, and Downloading and
     * Paused insert the progress value into their format strings.
     */
    private static String stateText(View view, VideoDownloadInfo info) {
        if (info == null) {
            return view.getContext().getString(R.string.download_video);
        }
        switch (info.getDownloadStatus()) {
            case Waiting:
                return view.getContext().getString(R.string.download_status_waiting);
            case Downloading:
                return view.getContext().getString(R.string.download_status_downloading, info.getProgress());
            case Paused:
                return view.getContext().getString(R.string.download_status_paused, info.getProgress());
            case Finished:
                return view.getContext().getString(R.string.download_status_finished);
            case Error:
                return view.getContext().getString(R.string.download_status_error);
            // Cancelled and any status not listed above fall back to the plain download label.
            default:
                return view.getContext().getString(R.string.download_video);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
