/*
 * Drives the video home screen: it fetches a VideoHomePageBean and fills in each VIP entry's last
 * play info from the local video database. The optional lucky-buy card, the ViewPager and its tabs
 * are then built on the main thread. loadHomePage is the single entry point. It is called once by
 * initListeners and then again on pull-to-refresh, error reload, login or logout, course
 * OrderMessages (after a 500 ms delay) and VideoPlayInfoMessages. Its boolean picks a cache
 * directive, allowing a cached response up to 300 seconds old or forcing a fresh one. A touch
 * interceptor settles whether a gesture goes to the vertical refresh layout or is marked as
 * horizontal paging. The listeners and the EventBus registration are added during view creation
 * and removed in onDestroyView.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.ui.activity.JingZhunYaTiActivity;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.ui.adapter.VideoPagerAdapter;
import com.tellenix.ui.dialog.RemindCourseMapDialog;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.ui.viewholder.LuckBuyViewHolder;
import com.tellenix.util.ListUtils;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.util.tools.DisplayUtils;
import com.tellenix.video.db.VideoDBManager;
import com.sytatia.escode.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainVideoFragment extends BaseFragment {

    /**
     * Last non-null response. A null bean does not overwrite it, so content that was shown earlier
     * survives a failed reload.
     */
    private VideoHomePageBean mHomePageBean;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder mUnbinder;


    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.refresh_layout_video)
    BaseSwipeRefreshLayout mRefreshLayoutVideo;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangingFaces;
    @BindView(R.id.ll_videofgt_top)
    LinearLayout mLlTopContainer;
    @BindView(R.id.ll_video_download)
    LinearLayout mLlVideoDownload;
    @BindView(R.id.ll_course_map)
    View mLlCourseMap;
    @BindView(R.id.ll_video_ppt)
    LinearLayout mLlVideoCourseware;
    @BindView(R.id.ll_top_function_container)
    LinearLayout mLlTopFunctionContainer;
    @BindView(R.id.tab_layout)
    TabLayout mBottomTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;


    public static final String TAG = "MainVideoFragment";


    public static MainVideoFragment newInstance() {

        Bundle args = new Bundle();

        MainVideoFragment fragment = new MainVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the bound views, so it must run after ButterKnife.bind. It ends by starting the first
     * network load.
     */
    private void initListeners() {
        mChangingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                mChangingFaces.showLoadingView();
                loadHomePage(false);
            }
        });
        mRefreshLayoutVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomePage(false);
            }
        });
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded, which is
                // offset 0.
                mRefreshLayoutVideo.setEnabled(i == 0);
                // For example, with a total scroll range of 200 and an offset of -100, alpha is
                // 0.5. Squaring it gives 0.25, so the top area fades faster than it collapses.
                float alpha = 1.0f - Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange();
                mLlTopContainer.setAlpha((float) Math.pow(alpha, 2));
            }
        });
        mRefreshLayoutVideo.setTouchInterceptor(new BaseSwipeRefreshLayout.TouchInterceptor() {
            private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            private float downY;
            private float downX;
            private boolean dragging;
            // The ViewPager's screen position is measured on the first touch event and reused for
            // all later events.
            int[] viewPagerLocation = null;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                if (viewPagerLocation == null) {
                    viewPagerLocation = new int[2];
                    mViewPager.getLocationOnScreen(viewPagerLocation);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Once a horizontal drag is detected, every later MOVE returns true until
                        // an UP, CANCEL or the next DOWN resets the flag.
                        if (dragging)
                            return true;
                        final float y = event.getRawY();
                        final float x = event.getRawX();
                        final float yDiff = Math.abs(y - downY);
                        final float xDiff = Math.abs(x - downX);
                        // For example, with a touch slop of 16, a move of 30 px across and 10 px
                        // down counts as horizontal. It is claimed only if the finger went down
                        // below the ViewPager's top edge; both values are raw screen coordinates.
                        if (xDiff > touchSlop && xDiff > yDiff) {
                            // 横向滑动超过阈值，且与纵向的距离也超过阈值，认为是左右拖动事件
                            if (downY > viewPagerLocation[1]) {
                                dragging = true;
                                return true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Records where the gesture starts; every later MOVE is measured from this
                        // point.
                        downY = event.getRawY();
                        downX = event.getRawX();
                        dragging = false;
                        break;
                }
                return false;
            }
        });
        // This links the tabs to the pager before any adapter exists; setupContent links them
        // again once data is loaded.
        mBottomTabLayout.setupWithViewPager(mViewPager);
        // Paired with removeLoginEventListener in onDestroyView.
        UserInfo.getInstance().addLoginEventListener(mLoginListener);
        mToolbar.setTitle(AppProductManager.getCurrentProduct().getProductCnName());
        loadHomePage(false);
    }

    /**
     * 未标记显示过时，延迟弹出课程地图提示
     */
    @Deprecated
    private void showCourseMapRemind() {
        // The reminder is scheduled only while this preference is false. After 300 ms it checks
        // again that the view still exists and is visible before showing the dialog.
        final String KEY = "remind_coursemap_dialog_has_show1";
        if (!PrefsUtil.getBoolean(KEY, false)) {
            mLlCourseMap.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLlCourseMap != null && mLlCourseMap.getVisibility() == View.VISIBLE) {
                        RemindCourseMapDialog
                                .create(mLlCourseMap)
                                .show(getFragmentManager());
                    }
                }
            }, 300);
        }
    }

    /**
     * 设置内容
     */

    private void setupContent() {
        // The container is cleared first, so a reload does not stack a second lucky-buy card.
        mLlTopFunctionContainer.removeAllViews();
        if (mHomePageBean.enableLuckBuy()) {
            LuckBuyViewHolder luckBuyViewHolder = LuckBuyViewHolder.create(mLlTopContainer);
            luckBuyViewHolder.bind();
            mLlTopFunctionContainer.addView(luckBuyViewHolder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // A new adapter is built on each load, so the pages always reflect the latest bean.
        VideoPagerAdapter videoPagerAdapter = new VideoPagerAdapter();
        videoPagerAdapter.setData(mHomePageBean);
        mViewPager.setAdapter(videoPagerAdapter);
        mBottomTabLayout.setupWithViewPager(mViewPager);
        //就1个view的时候，隐藏TabLayout
        mBottomTabLayout.setVisibility(videoPagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(OrderMessage OrderMessage) {
        // The parameter shares its type's name. Only course-update and video-course orders reload
        // the page, after a 500 ms delay.
        if (OrderMessage.getOrderType() == OrderType.CourseUpdate
                || OrderMessage.getOrderType() == OrderType.VideoCourse) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadHomePage(false);
                }
            }, 500);
        }
    }

    /**
     * 收到播放信息后重新加载首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayInfoMessage(VideoPlayInfoMessage videoPlayInfoMessage) {
        if (videoPlayInfoMessage != null) {
            // Reloads with the cache directive that accepts a response up to 300 seconds old.
            loadHomePage(true);
        }
    }

    /**
     * The third argument is an HTTP Cache-Control directive. With fromLocal true it accepts a
     * response up to 300 seconds old; with false it sends no-cache.
     */
    public void loadHomePage(boolean fromLocal) {
        Subscription subscription = ApiService.getVideoHomePage().queryVideoHomePage(
                AppProductManager.getCurrentProduct().getProductType(),
                UserInfo.getInstance().getUsername(),
                fromLocal ? "max-age=300" : "no-cache")
                .doOnNext(new Action1<VideoHomePageBean>() {
                    @Override
                    public void call(VideoHomePageBean bean) {
                        prepareVipsData(bean);
                    }

                    void prepareVipsData(VideoHomePageBean bean) {
                        if (!ListUtils.isEmpty(bean.getVips())) {
                            // Observable.from emits synchronously here, so each VIP entry is
                            // filled before the outer bean moves downstream.
                            Observable.from(bean.getVips())
                                    .doOnNext(new Action1<VideoHomePageBean.VipsBean>() {
                                        @Override
                                        public void call(VideoHomePageBean.VipsBean vipsBean) {
                                            loadLastPlayInfo(vipsBean);
                                        }

                                        void loadLastPlayInfo(VideoHomePageBean.VipsBean vipsBean) {
                                            // Looks up the last play info by the string form of
                                            // the entry's price id.
                                            vipsBean.setLastVideoPlayInfoBean(VideoDBManager.getInstance().queryLastVideoPlayInfoByPriceId(String.valueOf(vipsBean.getPrice().getId())));
                                        }
                                    })
                                    .doOnNext(new Action1<VideoHomePageBean.VipsBean>() {
                                        @Override
                                        public void call(VideoHomePageBean.VipsBean vipsBean) {
                                            loadCatalogPlayInfo(vipsBean);
                                        }

                                        void loadCatalogPlayInfo(VideoHomePageBean.VipsBean vipsBean) {
                                            List<VideoHomePageBean.VipsBean.CatalogsBean> catalogs = vipsBean.getCatalogs();
                                            if (!ListUtils.isEmpty(catalogs)) {
                                                for (VideoHomePageBean.VipsBean.CatalogsBean catalog : catalogs) {
                                                    // The price id is set on the catalog first because
                                                    // the query on the next line reads it back through
                                                    // getPriceId.
                                                    catalog.setPriceId(String.valueOf(vipsBean.getPrice().getId()));
                                                    catalog.setVideoPlayInfoBean(VideoDBManager.getInstance().queryLastVideoPlayInfo(catalog.getPriceId(), String.valueOf(catalog.getParentId())));
                                                }
                                            }
                                        }
                                    }).subscribe(new SimpleSubscriber<VideoHomePageBean.VipsBean>() {
                                @Override
                                public void onNext(VideoHomePageBean.VipsBean bean) {

                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs on both success and error, so the refresh spinner always stops.
                        mRefreshLayoutVideo.setRefreshing(false);
                    }
                })
                .subscribe(new SimpleSubscriber<VideoHomePageBean>() {
                    @Override
                    public void onNext(VideoHomePageBean bean) {
                        if (bean != null) {
                            mHomePageBean = bean;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // If no bean has ever arrived, the error view is shown instead of content.
                        if (mHomePageBean == null)
                            mChangingFaces.showNetErrorView();
                        else {
                            mChangingFaces.showContentView();
                            setupContent();
                            // When the adapter has zero pages, the empty view replaces the content
                            // view that was just shown.
                            if (mViewPager.getAdapter().getCount() == 0) {
                                mChangingFaces.showEmptyView();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Before any content has appeared, the error view is shown. If content is
                        // already on screen, it stays and a toast reports the network error
                        // instead.
                        if (!ViewStatus.SuccessView.name().equals(mChangingFaces.getCurrentViewStatus())) {
                            mChangingFaces.showNetErrorView();
                        } else {
                            ToastUtil.showToast(mChangingFaces.getResources().getString(R.string.wangLuoCuoWu), true);
                        }
                    }
                });
        getSubscriptions().add(subscription);
    }

    @OnClick({R.id.ll_video_download, R.id.ll_video_ppt, R.id.ll_course_map})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_course_map:
                DisplayUtils.startActivity(getActivity(), MapActivity.class);
                break;
            case R.id.ll_video_download:
                VideoDownloadActivity.start(getContext());
                break;
            case R.id.ll_video_ppt:
                JingZhunYaTiActivity.start(getContext());
                break;
        }
    }

    /**
     * Login and logout both reload using the 300-second cache directive; a failed login does not
     * reload.
     */
    UserInfo.LoginEventListener mLoginListener = new UserInfo.LoginEventListener() {
        @Override
        public void onLogout(int wipePolicy) {
            loadHomePage(true);
        }

        @Override
        public void onLogin(UserInfo userInfo, boolean success) {
            if (success)
                loadHomePage(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_video, container, false);
        // Binding must come before initListeners, which uses the bound views.
        mUnbinder = ButterKnife.bind(this, rootView);
        initListeners();
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each registration made in onCreateView and initListeners is undone here, so no callback
        // reaches the destroyed views.
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        UserInfo.getInstance().removeLoginEventListener(mLoginListener);
    }
}
