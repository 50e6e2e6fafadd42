/*
 * Loads one course's shopping-guide data for the current user, then either shows the bought
 * course's listening page or hands off to the trial guide page. onCreate wires the back and
 * download buttons, puts a small-window player into the container and calls loadCourse, which is
 * also the reload target of the error view. When the request completes, the page shows the empty
 * view, redirects and finishes for a course that is not bought, or calls setupViews to build the
 * "课程" tab and an optional "名师" tab. The video list reports selections through
 * IActivity.selectVideo, which stores the unit and chapter that the download button later uses and
 * updates the title. courseBean stays null until a response arrives, so the download click checks
 * it first.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.cvplayer.playerview.CVSmallWindowPlayerView;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.bean.VideoDetail;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.ui.adapter.TabFragmentAdapter;
import com.tellenix.ui.contract.video.IActivity;
import com.tellenix.ui.fragment.TeacherIntroduceFragment;
import com.tellenix.ui.fragment.VideoItemListFragment;
import com.tellenix.ui.view.MyTabLayout;
import com.tellenix.util.ListUtils;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 已购课程的听课页面: 上方播放器,下方为课程章节视频列表和名师介绍。未购买的课程转到课程试听引导页面。
 */
public class VideoCourseActivity extends VideoPlayerActivity implements IActivity {

    /**
     * Read from the "DATA1" extra that start puts in; it is sent with every load and is part of
     * the player host id.
     */
    private String courseId;
    /**
     * Set in onNext and null until then; isVip decides between this page and the trial guide, and
     * the download button needs it true.
     */
    private CourseShoppingGuideBean courseBean;
    private ChangingFaces2 mChangeFaces;
    private MyTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvTitle;
    /**
     * the chapter the video list shows, whose videos the download page offers
     */
    private int unitIndex;
    /**
     * Together with unitIndex, indexes courseBean.getVideos() and then getChapters(); both start
     * at 0, so a download before any selection offers the first chapter of the first unit.
     */
    private int chapterIndex;

    /**
     * The id travels as the "DATA1" extra, the key onCreate reads back.
     */
    public static void start(Context context, @NonNull String courseId) {
        Intent intent = new Intent(context, VideoCourseActivity.class);
        intent.putExtra("DATA1", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_course);
        courseId = getIntent().getStringExtra("DATA1");
        mChangeFaces = (ChangingFaces2) findViewById(R.id.changeFaces2);
        mTabLayout = (MyTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ib_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the course has loaded and is bought; the indexes used here
                // have already been bounds-checked by selectVideo, or are still 0.
                if (courseBean != null && courseBean.isVip()) {
                    VideoSelectDownloadActivity.start(mActivity, courseBean.getVideos().get(unitIndex).getChapters().get(chapterIndex));
                }
            }
        });
        // The player view is built in code, sized full width with wrap-content height, and handed
        // to the player that getCVPlayer returns.
        CVSmallWindowPlayerView playerView = new CVSmallWindowPlayerView(this, this);
        ((FrameLayout) findViewById(R.id.player_container)).addView(playerView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getCVPlayer().setVideoView(playerView);
        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                loadCourse();
            }
        });
        loadCourse();
    }

    private void loadCourse() {
        // The loading view is shown on the first load and again on each reload from the error
        // view.
        mChangeFaces.showLoadingView();
        Subscription subscription = ApiService.getService().getCourseShoppingGuide(courseId, UserInfo.getInstance().getUsername(), "max-age=300")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<CourseShoppingGuideBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mChangeFaces.showNetErrorView();
                    }

                    @Override
                    public void onNext(CourseShoppingGuideBean bean) {
                        // onNext only stores the bean; the decision waits for onCompleted, and an
                        // error goes to onError instead, which shows the network error view.
                        courseBean = bean;
                    }

                    @Override
                    public void onCompleted() {
                        // The null-or-empty check comes before the isVip check; it also ensures
                        // setupViews can read categories.get(0) without going out of range.
                        if (courseBean == null || ListUtils.isEmpty(courseBean.getVideos())) {
                            mChangeFaces.showEmptyView();
                        } else if (!courseBean.isVip()) {
                            // 未购买该课程,只能试听
                            CourseShopGuideActivity.start(mActivity, courseId);
                            // The page finishes after starting the guide, so going back from the
                            // guide does not return to this unfilled page.
                            finish();
                        } else {
                            setupViews();
                            mChangeFaces.showContentView();
                        }
                    }
                });
        // The subscription is handed to the activity's cancel helper so that its lifetime is tied
        // to that helper.
        getOnDestoryCencelHelper().addSubscription(subscription);
    }

    private void setupViews() {
        if (courseBean.getDetail() != null) {
            mTvTitle.setText(courseBean.getDetail().getName());
        }
        List<Pair<String, Fragment>> fragments = new ArrayList<>();
        // The categories are copied into a new ArrayList so they can be passed to the list
        // fragment as an ArrayList.
        ArrayList<VideoDetail.VideoCategory> categories = new ArrayList<>(courseBean.getVideos());
        // The list starts at unit 0, chapter 0, under the first category's parent name;
        // onCompleted has already made sure there is at least one category.
        fragments.add(new Pair<String, Fragment>("课程", VideoItemListFragment.newInstance(categories, 0, 0,
                categories.get(0).getParentName(), null)));
        // The teacher tab is added only when the course has teachers, so there are one or two
        // pages.
        if (!ListUtils.isEmpty(courseBean.getTeaches())) {
            fragments.add(new Pair<String, Fragment>("名师", TeacherIntroduceFragment.newInstance(courseBean.getBasepath(),
                    new ArrayList<>(courseBean.getTeaches()))));
        }
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // The off-screen limit equals the page count, so both pages stay alive while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mTabLayout.setupWithViewPager(mViewPager);
        // With only the "课程" page, the tab bar is hidden.
        mTabLayout.setVisibility(adapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    @NonNull
    public String getPlayerHostPageId() {
        // The id is TAG, a colon and the course id, so pages for different courses get different
        // ids.
        return TAG + ":" + courseId;
    }

    @Override
    public CVPlayer getPlayerLayout() {
        return getCVPlayer();
    }

    @Override
    public View getAnchorView() {
        return mTabLayout;
    }

    /**
     * 视频列表切换了播放的视频: 标题显示该视频
     */
    @Override
    public void selectVideo(int unitIndex, int chapterIndex, int videoIndex) {
        // Reads courseBean without a check; it is called by the list fragment that setupViews
        // creates only after courseBean is set.
        List<VideoDetail.VideoCategory> categories = courseBean.getVideos();
        // An out-of-range unit or chapter returns before the stored indexes change, so the
        // download button keeps the last valid chapter; with two categories, unitIndex 2 returns
        // here.
        if (unitIndex < 0 || unitIndex >= categories.size()) {
            return;
        }
        List<VideoDetail.VideoCategory.ChaptersBean> chapters = categories.get(unitIndex).getChapters();
        if (chapterIndex < 0 || chapterIndex >= chapters.size()) {
            return;
        }
        this.unitIndex = unitIndex;
        this.chapterIndex = chapterIndex;
        List<VideoDetail.VideoCategory.ChaptersBean.VideoItemBean> videos = chapters.get(chapterIndex).getVideos();
        // The title changes only for a valid video index with a non-empty title; otherwise the
        // previous title stays.
        if (videoIndex >= 0 && videoIndex < videos.size() && !TextUtils.isEmpty(videos.get(videoIndex).getTitle())) {
            mTvTitle.setText(videos.get(videoIndex).getTitle());
        }
    }
}
