/*
 * Lists the videos of one chapter in a RecyclerView and keeps the list in step with the CVPlayer.
 * The arguments give the full category tree plus a unit index and a chapter index. loadVideoData
 * walks the tree to that chapter on an io thread and attaches each video's stored play record and
 * download record. Back on the main thread it fills the adapter, picks the video to play, tells
 * the host activity and starts playback. videoItems and videoIndexMap, which maps a video id to
 * its list position, are shared by the player callbacks and the download observer to update single
 * rows. Listeners are added in onViewCreated and removed in onDestroyView, and the chapter popup
 * calls back into onChapterChange, which reloads the list.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfo;
import com.tellenix.bean.PricesBean;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoDetail.VideoCategory;
import com.tellenix.bean.VideoDetail.VideoCategory.ChaptersBean;
import com.tellenix.bean.VideoDetail.VideoCategory.ChaptersBean.VideoItemBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.listener.ChapterChangeListener;
import com.tellenix.net.api.ApiService;
import com.tellenix.ui.adapter.VideoItemAdapter;
import com.tellenix.ui.contract.video.IActivity;
import com.tellenix.ui.contract.video.IFragment;
import com.tellenix.ui.dialog.ClassUpgradeDialog;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.others.HPLinearLayoutManager;
import com.tellenix.ui.popupwindows.ClassTypeChoosePopupWindow;
import com.tellenix.ui.viewholder.VideoItemListViewHolder;
import com.tellenix.util.ListUtils;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频列表页面
 * 采用recyler view实现
 *
 */


public class VideoItemListFragment extends BaseFragment
        implements PlayerListenerInfo.OnPlayInfoChangeListener, PlayerListenerInfo.OnPlayerEventListener,
        PlayerListenerInfo.OnPlayerProgressListener2, ChapterChangeListener,
        IFragment, VideoItemListViewHolder.OnVideoClickListener {
    /**
     * Created together with the fragment, so the same adapter instance is handed to every
     * RecyclerView this fragment creates.
     */
    private final VideoItemAdapter adapter = new VideoItemAdapter(this);

    /**
     * 初始化
     *
     * @param categorys 全部课程目录
     * @param unitId    单元索引
     * @param chapterId 章节索引
     * @return 视频播放列表页
     */
    public static VideoItemListFragment newInstance(
            ArrayList<VideoCategory> categorys,
            int unitId, int chapterId, String parentName, String currentVideoId) {
        Bundle args = new Bundle();
        VideoItemListFragment fragment = new VideoItemListFragment();
        // The keys used here must match the ones readArguments reads back.
        args.putSerializable("DATA1", categorys);
        args.putInt("DATA2", unitId);
        args.putInt("DATA3", chapterId);
        args.putString("DATA5", parentName);
        args.putString("DATA6", currentVideoId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so every instance of this class shares it; it is reset to 0 at the start of each
     * load and gives the next list position in onNext.
     */
    private static int videoIndexCounter = 0;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * 视频课程升级布局
     */
    @BindView(R.id.fire_effect_container)
    FrameLayout mEffectContainer;
    @BindView(R.id.iv_class_upgrade)
    ImageView mClassUpgrade;
    @BindView(R.id.fire_effect)
    ImageView mFireEffect;
    private HPLinearLayoutManager layoutManager;
    // 列表数据
    ArrayList<VideoCategory> categories;
    // 升级课程
    private ArrayList<PricesBean> relatedCourses;
    // 续费课程
    private ArrayList<PricesBean> updatedCourses;
    // 购买链接基础路径
    private String basePath;

    // 当前播放的视频id
    private String currentVideoId;
    // 当前单元、章节索引
    private int unitId;
    private int chapterId;
    private String currentChapterId;
    private String parentName;
    private String chapterName;
    private VideoPlayInfoBean lastPlayInfo;
    // 当前的视频列表加载
    private Subscription loadSubscription;
    //销毁的的唯一标识
    Unbinder unbinder;
    private String TAG = "VideoItemListFragment";
    private ClassTypeChoosePopupWindow classTypePopup;

    @OnClick({R.id.ll_top, R.id.fire_effect_container, R.id.iv_class_upgrade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_top:
                showClassTypePopup();
                break;
            case R.id.fire_effect_container:
                // executePendingTransactions makes the dialog's show transaction run right away,
                // before the icons are swapped below.
                ClassUpgradeDialog dialog = ClassUpgradeDialog.newInstance(basePath, updatedCourses, relatedCourses);
                dialog.show(getActivity().getSupportFragmentManager(), dialog.getClass().getSimpleName());
                getActivity().getSupportFragmentManager().executePendingTransactions();
                // Showing the dialog replaces the animated container with the static icon; tapping
                // the icon does the reverse and restarts the animation.
                mEffectContainer.setVisibility(View.GONE);
                mClassUpgrade.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_class_upgrade:
                mEffectContainer.setVisibility(View.VISIBLE);
                mClassUpgrade.setVisibility(View.GONE);
                // The cast requires mFireEffect's drawable to be an AnimationDrawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) mFireEffect.getDrawable();
                animationDrawable.start();
                break;
            default:
                break;
        }
    }

    /**
     * 视频收听
     */
    @Override
    public void onStartPlay(String videoId, long position) {

    }

    /**
     * 视频停止
     */
    @Override
    public void onPause(String videoId) {

    }

    /**
     * 视频播放完成
     */
    @Override
    public void onComplete(String videoId, @Nullable String extra) {
        // Only while sync is enabled does the finished video's row become the selected one, looked
        // up by id through videoIndexMap.
        if (syncEnabled) {
            Integer index = videoIndexMap.get(videoId);
            adapter.setSelectedIndex(index);
        }
    }

    @Override
    public @Nullable
    IActivity getFragmentHost() {
        return ((IActivity) getActivity());
    }

    @Override
    public void onChapterChange(int unitIndex, int chapterIndex) {
        Log.d(TAG, "onChapterChange: " + "unitId" + unitIndex + " chapterId " + chapterIndex);
        // Picking the chapter that is already shown, or passing chapterIndex -1, changes nothing.
        if (chapterIndex != this.chapterId || unitIndex != this.unitId) {
            if (chapterIndex != -1) {
                // Turns window focus events back on, which showClassTypePopup turned off while the
                // popup was open.
                getFragmentHost().getPlayerLayout().setWindowFocusEventEnable(true);
                this.chapterId = chapterIndex;
                this.unitId = unitIndex;
                // Clearing the id makes onCompleted of the new load choose the most recently
                // played video or the first one.
                currentVideoId = null;
                loadVideoData();
            }
        }

    }

    @Override
    public void onVideoClickPlay(int videoIndex, String videoId) {
        Log.d(TAG, "onUserVideoClickPlay: " + "index" + videoIndex + "videoId" + videoId);
        // The whole current videoItems list is passed to the player together with the tapped id.
        CVPlayer.getInstance(getContext()).playVideo(videoId, parentName, videoItems);
        Integer index = videoIndexMap.get(videoId);
        // The host is told about the new selection only when the id is found in the current
        // chapter's map.
        if (index != null) {
            getFragmentHost().selectVideo(unitId, chapterId, index);
        }
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        this.syncEnabled = enabled;
    }

    VideoDownloadObserver downloadObserver = new VideoDownloadObserver() {
        @Override
        public void onProgressChange(String videoId, VideoDownloadInfo videoDownloadInfo) {

        }

        @Override
        public void onStatusChange(String videoId, DownloadStatus status,
                                   VideoDownloadInfo info) {

            // Skips updates until a list has loaded. The index from the map also works for
            // adapter.getData() because the map and the adapter data are built from the same
            // videoItems in the same order.
            if (adapter.getItemCount() != 0 && !ListUtils.isEmpty(videoIndexMap.entrySet())) {
                Integer integer = videoIndexMap.get(videoId);
                if (integer != null) {
                    VideoDetail.VideoCategory.ChaptersBean.VideoItemBean videoItemBean = adapter.getData().get(integer);
                    videoItemBean.setVideoDownloadInfo(info);
                    adapter.notifyItemChanged(integer);
                }
            }

        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getFragmentHost casts the activity to IActivity, so this check makes a wrong host fail
        // at attach time instead of at the first call.
        if (!(activity instanceof IActivity)) {
            throw new RuntimeException("parent activity  must implements  IActivity ");
        }
    }

    @Override
    public void onPlayInfoChange(int position, String currentVideoId) {
        Log.d(TAG, "onPlayInfoChange" + "index" + position + "videoId" + currentVideoId);
        // With sync enabled, a video id not in this chapter is ignored. Otherwise its row is
        // selected and the list scrolls to the player's position plus one, so position 3 scrolls
        // to item 4.
        if (syncEnabled) {
            Integer index = videoIndexMap.get(currentVideoId);
            if (null == index) {
                return;
            }
            adapter.setSelectedIndex(index);
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(position + 1);

        }
    }

    /**
     * 对应的视频列表
     */
    private final List<VideoItemBean> videoItems = new ArrayList<>();
    /**
     * 是否同步界面
     */
    private boolean syncEnabled = true;

    /**
     * 状态 index map
     */
    private HashMap<String, Integer> videoIndexMap = new HashMap<>();

    @Override
    public void onProgressChange(String videoId, long position, long duration) {
        Log.d(TAG, "onProgressChange: videoId" + videoId + "position " + position + "duration " + duration);
        if (syncEnabled) {
            Log.d("videoItemListFragment", videoId);
            Integer index = videoIndexMap.get(videoId);
            // A zero duration would make the float division below give Infinity or NaN, so such
            // updates are dropped along with unknown ids.
            if (duration == 0 || null == index) {
                return;
            }
            // Progress is a whole percent: position 30000 of duration 120000 gives 30000 × 100 /
            // 120000 = 25.
            videoItems.get(index).setProgress((int) (position * 100.0F / duration));
            // Passing a payload lets the adapter rebind just part of the row instead of redrawing
            // all of it.
            adapter.notifyItemChanged(index, 1);
        }
    }

    /**
     * @param inflater           layout inflater
     * @param container          视频列表
     * @return 视频布局item
     */
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_item_list_fragment, container, false);
        unbinder = butterknife.ButterKnife.bind(this, view);
        // The arguments are read after binding and before onViewCreated calls loadVideoData, which
        // needs categories, unitId and chapterId.
        readArguments();
        layoutManager = new HPLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        categories = (ArrayList<VideoCategory>) getArguments().getSerializable("DATA1");
        unitId = getArguments().getInt("DATA2", 0);
        chapterId = getArguments().getInt("DATA3", 0);
        // Stays null when no video was chosen, and onCompleted then picks one.
        currentVideoId = getArguments().getString("DATA6", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed in onDestroy so it does not outlive the fragment.
        if (classTypePopup != null) {
            classTypePopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each registration here undoes one made in onViewCreated, so callbacks stop before the
        // bound views are released by unbind.
        VideoDownloadManager.getInstance().unregisteDownloadObserver(downloadObserver);
        CVPlayer.getInstance(getContext()).removeOnPlayInfoChangeListener(this);
        CVPlayer.getInstance(getContext()).removeOnVideoProgressListener2(this);
        CVPlayer.getInstance(getContext()).removePlayerEventListener(this);
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts before the player listeners are added, so progress callbacks can arrive
        // while the map is still empty; onProgressChange then finds no index and returns.
        loadVideoData();
        VideoDownloadManager.getInstance().registeDownloadObserver(downloadObserver);
        CVPlayer.getInstance(getContext()).addOnVideoProgressListener2(this);
        CVPlayer.getInstance(getContext()).addOnPlayInfoChangeListener(this);
        CVPlayer.getInstance(getContext()).addPlayerEventListener(this);
    }

    /**
     * 视频列表数据的初始化
     */
    private void loadVideoData() {
        // Cancelling the previous load keeps a quick chapter switch from mixing the old chapter's
        // items into the new list.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // elementAt picks one unit by position; an index past the end ends the stream with an
        // error, so onCompleted does not run.
        Subscription subscription = Observable.from(categories)
                .elementAt(unitId)//找到指定的章
                .concatMap(new Func1<VideoCategory, Observable<ChaptersBean>>() {
                    @Override
                    public Observable<ChaptersBean> call(VideoCategory videoCategory) {
                        // These fields are written on the io thread and read in onCompleted, which
                        // runs on the main thread after observeOn.
                        parentName = videoCategory.getParentName();
                        return Observable.from(videoCategory.getChapters());
                    }
                })
                .elementAt(chapterId)//找到指定的节
                .flatMap(new Func1<ChaptersBean, Observable<VideoItemBean>>() {
                    @Override
                    public Observable<VideoItemBean> call(ChaptersBean chaptersBean) {
                        //当前选中的节的id
                        currentChapterId = String.valueOf(chaptersBean.getCharpterId());
                        chapterName = chaptersBean.getCharpterName();
                        return Observable.from(chaptersBean.getVideos());
                    }
                })
                .doOnNext(new Action1<VideoItemBean>() {
                    @Override
                    public void call(VideoItemBean videoItemBean) {
                        //从数据库查询视频记录
                        VideoPlayInfoBean playInfoBean = VideoDBManager.getInstance().queryVideoPlayInfo(
                                currentChapterId, videoItemBean.getPolyvId()
                        );

                        //获取第一个没有播放过的视频，或者更新时间最新的视频
                        if (null == lastPlayInfo) {
                            // Keeps the record with the greatest update time, and on a tie keeps
                            // the earlier one. For records with times 5, none and 9, lastPlayInfo
                            // ends as the one with 9.
                            lastPlayInfo = playInfoBean;
                        } else if (null != playInfoBean) {
                            if (playInfoBean.getUpdateTime() > lastPlayInfo.getUpdateTime()) {
                                lastPlayInfo = playInfoBean;
                            }
                        }
                        videoItemBean.setVideoPlayInfoBean(playInfoBean);
                        //查询下载记录
                        VideoDownloadInfo videoDownloadInfo = VideoDBManager.getInstance().getDownloadInfoIfFileExists(videoItemBean.getPolyvId());
                        // The download record is attached to each item here, so rows show download
                        // state without waiting for observer callbacks.
                        videoItemBean.setVideoDownloadInfo(videoDownloadInfo);
                        //计算视频进度
                        if (playInfoBean != null && playInfoBean.getDuration() != 0) {
                            // For example, position 45 of duration 180 gives 45 × 100 / 180 = 25.
                            // A completed record shows 100, and with no record or a zero duration
                            // the item's progress is left unchanged.
                            int progress = (int) ((playInfoBean.getPosition() * 100f) / playInfoBean.getDuration());
                            //保存视频进度
                            videoItemBean.setProgress(playInfoBean.isCompleted() ? 100 : progress);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<VideoItemBean>() {
                    @Override
                    public void onCompleted() {
                        // Main thread. Without a current video id, the video played is
                        // the most recently updated one, or the chapter's first video if none has
                        // a record; a chapter without videos plays nothing.
                        tvTitle.setText(parentName);
                        tvSubTitle.setText(chapterName);
                        if (TextUtils.isEmpty(currentVideoId)) {
                            if (lastPlayInfo != null) {
                                currentVideoId = lastPlayInfo.getVideoId();
                            } else if (!videoItems.isEmpty()) {
                                currentVideoId = videoItems.get(0).getVideoId();
                            }
                        }
                        adapter.setData(videoItems);
                        // When the chosen id is not in the map, the host is told index 0.
                        Integer selectedIndex = videoIndexMap.get(currentVideoId);
                        getFragmentHost().selectVideo(unitId, chapterId, selectedIndex != null ? selectedIndex : 0);
                        // The chapter name is passed as the name here, whereas a tap in
                        // onVideoClickPlay passes parentName.
                        CVPlayer.getInstance(getContext()).playVideo(currentVideoId, chapterName, videoItems);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, before the io work begins. This
                        // clears the previous chapter's items and index map
                        // before new items arrive.
                        videoItems.clear();
                        videoIndexMap.clear();
                        videoIndexCounter = 0;
                        lastPlayInfo = null;

                    }

                    @Override
                    public void onNext(VideoItemBean item) {
                        //添加到集合
                        videoItems.add(item);

                        // Maps each video's polyv id to its position in videoItems, so the third
                        // item gets 2.
                        videoIndexMap.put(item.getPolyvId(), videoIndexCounter);
                        videoIndexCounter++;
                    }
                });
        // A second request fetches the upgrade and renewal course lists on each load; it does not
        // depend on the video list.
        Subscription subscription1 = ApiService.getVideoApi().getVideoHomePage(
                AppProductManager.getCurrentProduct().getProductType(),
                UserInfo.getInstance().getUsername(),
                "max-age=300"
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<VideoHomePageBean>() {

                    @Override
                    public void onError(Throwable e) {
                        // On failure the superclass handler runs first, then a short toast tells
                        // the user the data could not be loaded.
                        super.onError(e);
                        ToastUtil.show(getString(R.string.getdata_error), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCompleted() {
                        // The upgrade icon is hidden only when both course lists are empty.
                        if (ListUtils.isEmpty(relatedCourses) && ListUtils.isEmpty(updatedCourses))
                            mClassUpgrade.setVisibility(View.GONE);
                        else mClassUpgrade.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(VideoHomePageBean home) {
                        // The casts require the returned lists to be ArrayList instances, or they
                        // throw ClassCastException.
                        relatedCourses = (ArrayList<PricesBean>) home.getRelativedCourses();
                        updatedCourses = (ArrayList<PricesBean>) home.getUpdatedCourses();
                        basePath = home.getBasepath();
                    }
                });
        // Only the video-list subscription is kept for the cancel at the start of the next load,
        // while both are added to the fragment's subscription list.
        loadSubscription = subscription;
        getSubscriptions().add(subscription);
        getSubscriptions().add(subscription1);
    }


    /**
     * 展开课程切换界面
     */
    private void showClassTypePopup() {
        // Focus events stay off while the popup is open; onChapterChange turns them back on when
        // the user picks a different chapter.
        getFragmentHost().getPlayerLayout().setWindowFocusEventEnable(false);
        View horizontalListView = getFragmentHost().getAnchorView();
        int[] location = new int[2];
        horizontalListView.getLocationInWindow(location);
        // The popup's height is the screen height minus the anchor's top in the window: 1920 − 600
        // gives 1320 pixels.
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        classTypePopup = new ClassTypeChoosePopupWindow(getContext(), unitId, chapterId,
                categories, displayHeight - location[1]);
        // A chapter picked in the popup comes back through onChapterChange, which reloads the
        // list.
        classTypePopup.setChapterChangeListener(this);
        classTypePopup.showAtLocation(horizontalListView, Gravity.BOTTOM, 0, 0);
    }
}
