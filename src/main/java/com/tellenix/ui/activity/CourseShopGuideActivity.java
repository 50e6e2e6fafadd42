/*
 * Shows a course's pre-purchase page. It reads a course id and an optional chapter, unit, intro
 * URL, price and order from the launching Intent, fetches the course guide from the API, and
 * builds tabs plus a bottom purchase bar. populateData walks the nested categories, chapters and
 * videos into three id-keyed maps and uses them to pick the starting category, chapter, video and
 * trial playlist. setupViews reads those fields, so populateData must run before it. The first
 * successful playVideo removes the collapsing header and rebuilds the layout around the
 * small-window player, and a successful course purchase event offers to open the course player.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.cvplayer.interfaces.IPurchaseCallBack;
import com.oblelio.cvplayer.playerview.CVSmallWindowPlayerView;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tellenix.interfaces.Cancelable;
import com.tellenix.contract.Router;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.bean.PricesBean;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.share.ShareManager;
import com.tellenix.ui.adapter.TabFragmentAdapter;
import com.tellenix.ui.fragment.BrowserSimpleFragment;
import com.tellenix.ui.fragment.CourseCommentFragment;
import com.tellenix.ui.fragment.CourseShoppingGuideListFragment;
import com.tellenix.ui.fragment.TeacherIntroduceFragment;
import com.tellenix.ui.player.PlayerHostContract.PlayerHostCallback;
import com.tellenix.ui.view.MyTabLayout;
import com.tellenix.ui.view.ShoppingBottomFunctionView;
import com.tellenix.util.BlurUtil;
import com.tellenix.util.DateUtil;
import com.tellenix.util.ListUtils;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 课程试听引导页面
 */
public class CourseShopGuideActivity extends VideoPlayerActivity implements PlayerHostCallback {


    /**
     * Header views bound by ButterKnife in onCreate. playVideo detaches several of them and sets
     * them to null after the first successful play, so code that runs later must not touch those
     * fields.
     */
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.coll_toolbar_layout)
    CollapsingToolbarLayout mCollToolbarLayout;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tab_layout)
    MyTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.shopping_bottom_function)
    ShoppingBottomFunctionView mShoppingBottomFunction;
    @BindView(R.id.tv_audition)
    TextView mTvAudition;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    /**
     * Not bound from the layout: initPlayer creates it, and it enters the view hierarchy only when
     * playVideo rebuilds the layout.
     */
    CVSmallWindowPlayerView playerView;
    @BindView(R.id.ib_back1)
    ImageView mIbBack1;
    @BindView(R.id.ib_back2)
    ImageView mIbBack2;
    @BindView(R.id.iv_share)
    ImageView mIbShare;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Indices of the trial tab's starting category and chapter, and of the starting video within
     * that chapter. populateData computes them and clamps them to at least 0.
     */
    private int categoryIndex;
    private int chapterIndex;
    private int videoIndex;

    @BindView(R.id.ll_main)
    LinearLayout mLlMain;
    @BindView(R.id.changeFaces2)
    ChangingFaces2 mChangeFaces2;
    /**
     * Makes the layout rebuild in playVideo happen once; it is set after the first play that
     * succeeds.
     */
    private boolean viewsReattached = false;
    /**
     * Comes from the Intent when the caller supplied one; otherwise populateData builds a
     * VideoCourse order from the price.
     */
    private OrderDoorBell orderDoorBell;
    private String courseId;
    private String chapterId;
    private String unitId;
    private String introUrl;
    private PricesBean price;
    /**
     * Stays null when the guide has no videos. In that case setupViews hides the trial button, so
     * its click handler never iterates a null list.
     */
    private List<? extends ICVPlayerInfo> playlist = null;
    /**
     * Kept in a field so the same instance can be removed by the cancelable registered in
     * onCreate.
     */
    private UserInfo.LoginEventListener loginListener;
    private CourseShoppingGuideBean guideBean;
    /**
     * Lookups by unit id, chapter id and video id, all as strings. populateData clears and refills
     * them only when the guide has videos, and a duplicate id keeps the last entry seen.
     */
    private final Map<String, CourseShoppingGuideBean.VideoCategory> categoriesById = new LinkedHashMap<>();
    private final Map<String, CourseShoppingGuideBean.VideoCategory.ChaptersBean> chaptersById = new LinkedHashMap<>();
    private final Map<String, CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean> videosById = new LinkedHashMap<>();


    /**
     * Route for the "courseShopping" path. The priceId it receives is passed to start as the
     * course id.
     */
    public static final Router.RouteHandler routeHandler = new Router.RouteHandler() {
        @Override
        public List<String> getPaths() {
            return Arrays.asList("courseShopping");
        }

        @Override
        public void handle(Context context, Uri uri, @Nullable Bundle addArgs) {
            // The URI query parameter wins; the extra bundle is read only when the query has no
            // priceId. When neither has one, a toast is shown and nothing opens.
            String priceId = uri.getQueryParameter("priceId");
            if (TextUtils.isEmpty(priceId) && addArgs != null) {
                priceId = addArgs.getString("priceId");
            }
            if (!TextUtils.isEmpty(priceId)) {
                CourseShopGuideActivity.start(context, priceId);
            } else {
                ToastUtil.show("priceId为空，无法打开", true);
            }
        }
    };

    public static void start(Context context, @NonNull String courseId) {
        startWithExtras(context, courseId, null, null);
    }

    public static void startWithPrice(Context context, String basePath, PricesBean price) {
        // Builds a CourseUpdate order for the related course, using its id, name and price. The
        // last argument is true when either of the price's isshu or isxiti flags is set.
        OrderDoorBell jellyBell = new OrderDoorBell(OrderType.CourseUpdate, String.valueOf(price.getRelationCourseId()), price.getName(), price.getRelationCoursePrice(), true, price.isshu() || price.isxiti());
        jellyBell.setPrivilegePrice(price.getRelationCoursePrice());
        // The second format argument is the saving: a price of 300 with a related-course price of
        // 200 gives 100.
        jellyBell.setPrivilegeDesc(MessageFormat.format(context.getResources().getString(R.string.xingtiku_vip_zhuanxiang2), price.getPrice(), (price.getPrice() - price.getRelationCoursePrice())));

        HashMap<String, String> jellyData = new HashMap<>();
        // The price's own id travels in the order data, while the page itself opens with the price
        // id as course id and basePath plus the price URL as its intro page.
        jellyData.put("UPDATE_CLASS_AND_Relted_ORIGINAL_ID", String.valueOf(price.getId()));
        jellyBell.setData(jellyData);
        startWithOrder(context, String.valueOf(price.getId()), basePath + price.getUrl(), price, jellyBell);
    }

    /**
     * 打开课程详情引导页面
     *
     * @param context     上下文
     * @param courseId    课程ID
     * @param introUrl    介绍页面URL
     * @param price       价格信息
     * @param orderDoorBell 购买信息bean
     */
    public static void startWithOrder(Context context, @NonNull String courseId, @Nullable String introUrl, @Nullable PricesBean price, @Nullable OrderDoorBell orderDoorBell) {
        // Passes null chapter and unit ids, so populateData positions the trial tab from the
        // guide's default video or at the first chapter.
        launchIntent(context, courseId, null, null, introUrl, price, orderDoorBell);
    }

    public static void startWithExtras(Context context, @NonNull String courseId, @Nullable String chapterId, @Nullable String unitId) {
        launchIntent(context, courseId, chapterId, unitId, null, null, null);
    }

    /**
     * 通过Intent启动该Activity
     *
     * @param context       上下文
     * @param courseId      课程ID
     * @param chapterId     章节ID.用于指定到某个章节
     * @param unitId        分类id
     * @param introUrl      介绍页面URL
     * @param price         价格信息
     * @param orderDoorBell 购买信息bean
     */
    private static void launchIntent(Context context, @NonNull String courseId, @Nullable String chapterId, @Nullable String unitId, @Nullable String introUrl, @Nullable PricesBean price, @Nullable OrderDoorBell orderDoorBell) {
        // readIntentExtras reads these keys back, so a key changed here must change there too.
        // Null values are stored as extras and read back as null.
        Intent intent = new Intent(context, CourseShopGuideActivity.class);
        intent.putExtra("DATA1", courseId);
        intent.putExtra("DATA3", chapterId);
        intent.putExtra("DATA4", unitId);
        intent.putExtra("DATA5", introUrl);
        // The cast picks the Parcelable overload, matching getParcelableExtra on the reading side.
        intent.putExtra("DATA6", (Parcelable) price);
        // Read back with getSerializableExtra and a cast to OrderDoorBell.
        intent.putExtra("DATA7", orderDoorBell);


        context.startActivity(intent);
    }

    /**
     * 处理{@link CourseShoppingGuideBean}中的内容
     */
    private void populateData(CourseShoppingGuideBean courseShoppingGuideBean) {
        // Reads the guideBean field, not the parameter; loadCourse passes guideBean itself, so
        // both are the same object. loadCourse calls this only when getDetail is non-null, so
        // price is non-null from here on.
        if (price == null) {
            price = guideBean.getDetail();
        }
        // When no intro URL was supplied, one is derived as the guide's base path followed by the
        // course URL.
        if(TextUtils.isEmpty(introUrl) && guideBean.getCourse() != null) {
            introUrl = guideBean.getBasepath() + guideBean.getCourse().getUrl();
        }

        // Only callers that came in without an order get this default. Orders from startWithOrder
        // keep their own privilege description.
        if (orderDoorBell == null) {
            orderDoorBell = new OrderDoorBell(OrderType.VideoCourse, true, price);

            // A discount between 1 and 99 counts as a sale. For example, a discount of 85 gives
            // 85/10F = 8.5, ceil 9, which is passed to formatNumber.
            if (price.getDiscount() > 0 && price.getDiscount() < 100) {
                orderDoorBell.setPrivilegeDesc(MessageFormat.format(getString(R.string.flashSales), price.getOriginalPrice(), DateUtil.formatNumber((int) Math.ceil(price.getDiscount() / 10F))));
            }
        }

        // The buy state always follows the price's isGoumai flag first, and isVip then forces it
        // off whatever that flag says.
        orderDoorBell.setBuyAble(price.isGoumai());
        if (guideBean.isVip()) {
            orderDoorBell.setBuyAble(false);
        }


        // With no video categories, the maps, indices and playlist are left as they were, so on
        // first load the playlist stays null.
        final List<CourseShoppingGuideBean.VideoCategory> videoCategories = courseShoppingGuideBean.getVideos();
        if (!ListUtils.isEmpty(videoCategories)) {
            categoriesById.clear();
            chaptersById.clear();
            videosById.clear();
            // No scheduler is set, so this chain runs synchronously on the calling thread. The
            // maps are therefore complete before the index lookups below. The subscriber ignores
            // the items; the doOnNext side effects are the real work, and concatMap keeps source
            // order.
            Observable.from(videoCategories)
                    .doOnNext(new Action1<CourseShoppingGuideBean.VideoCategory>() {
                        @Override
                        public void call(CourseShoppingGuideBean.VideoCategory videoCategory) {
                            categoriesById.put(String.valueOf(videoCategory.getUnitId()), videoCategory);
                        }
                    })
                    .concatMap(new Func1<CourseShoppingGuideBean.VideoCategory, Observable<CourseShoppingGuideBean.VideoCategory.ChaptersBean>>() {
                        @Override
                        public Observable<CourseShoppingGuideBean.VideoCategory.ChaptersBean> call(final CourseShoppingGuideBean.VideoCategory videoCategory) {
                            return Observable.from(videoCategory.getChapters())
                                    .doOnNext(new Action1<CourseShoppingGuideBean.VideoCategory.ChaptersBean>() {
                                        @Override
                                        public void call(CourseShoppingGuideBean.VideoCategory.ChaptersBean chapter) {
                                            // Stamps the parent unit id onto each chapter, so
                                            // later code can go from a chapter back to its
                                            // category through categoriesById.
                                            chapter.setUnitId(String.valueOf(videoCategory.getUnitId()));
                                        }
                                    });
                        }
                    })
                    .doOnNext(new Action1<CourseShoppingGuideBean.VideoCategory.ChaptersBean>() {
                        @Override
                        public void call(CourseShoppingGuideBean.VideoCategory.ChaptersBean chapter) {
                            chaptersById.put(String.valueOf(chapter.getCharpterId()), chapter);
                        }
                    })
                    .concatMap(new Func1<CourseShoppingGuideBean.VideoCategory.ChaptersBean, Observable<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean>>() {
                        @Override
                        public Observable<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean> call(final CourseShoppingGuideBean.VideoCategory.ChaptersBean chapter) {
                            return Observable.from(chapter.getVideos())
                                    .doOnNext(new Action1<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean>() {
                                        @Override
                                        public void call(CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean video) {
                                            // Each video gets its course, unit and chapter ids.
                                            // The default-video branch below relies on
                                            // getChapterId to find the chapter.
                                            video.setCourseId(courseId)
                                                    .setUnitId(chapter.getUnitId())
                                                    .setChapterId(String.valueOf(chapter.getCharpterId()));
                                        }
                                    });
                        }
                    })
                    .doOnNext(new Action1<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean>() {
                        @Override
                        public void call(CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean video) {
                            // Videos are keyed by getVideoId, the same id the guide's getDefVideo
                            // is looked up by.
                            videosById.put(video.getVideoId(), video);
                        }
                    })
                    .subscribe(new SimpleSubscriber<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean>() {
                        @Override
                        public void onNext(CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean item) {

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });

            //计算试听列表的Tab位置
            if (!TextUtils.isEmpty(chapterId)) {//指定了章节ID,则进入指定了章节的试听界面
                // A chapter id takes priority over a unit id. If the chapter is unknown, the
                // indices stay as they were (0 on a first load). videoIndex is not set on this
                // path, and the playlist falls back to the chosen chapter's videos below.
                CourseShoppingGuideBean.VideoCategory.ChaptersBean chapter = chaptersById.get(chapterId);
                if (chapter != null) {
                    CourseShoppingGuideBean.VideoCategory videoCategory = categoriesById.get(chapter.getUnitId());
                    categoryIndex = videoCategories.indexOf(videoCategory);
                    chapterIndex = videoCategory.getChapters().indexOf(chapter);
                }
            } else if (!TextUtils.isEmpty(unitId)) {//指定了分类ID
                // With only a unit id, the trial tab opens at that category's first chapter; an
                // unknown unit leaves the indices unchanged.
                CourseShoppingGuideBean.VideoCategory videoCategory = categoriesById.get(unitId);
                if (videoCategory != null) {
                    categoryIndex = videoCategories.indexOf(videoCategory);
                    chapterIndex = 0;
                }
            } else {
                // With no chapter or unit given, the guide's default video fixes all three
                // indices. Its whole chapter becomes the playlist.
                if (!TextUtils.isEmpty(courseShoppingGuideBean.getDefVideo())) {//指定了默认播放ID
                    CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean videoItem = videosById.get(courseShoppingGuideBean.getDefVideo());
                    if (videoItem != null) {
                        CourseShoppingGuideBean.VideoCategory.ChaptersBean chapter = chaptersById.get(String.valueOf(videoItem.getChapterId()));
                        CourseShoppingGuideBean.VideoCategory videoCategory = categoriesById.get(chapter.getUnitId());
                        categoryIndex = videoCategories.indexOf(videoCategory);
                        chapterIndex = videoCategory.getChapters().indexOf(chapter);
                        videoIndex = chapter.getVideos().indexOf(videoItem);
                        playlist = new ArrayList<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean>(chapter.getVideos());
                    }
                }
            }

            // indexOf returns -1 for an object not in the list; clamping turns -1 into 0, so the
            // tab opens at the first entry instead.
            categoryIndex = Math.max(categoryIndex, 0);
            videoIndex = Math.max(videoIndex, 0);
            chapterIndex = Math.max(chapterIndex, 0);

            //没有默认播放列表时使用当前章节的视频
            if (playlist == null) {
                // Fallback playlist: the videos of the chapter chosen above. For example,
                // categoryIndex 1 and chapterIndex 0 take the first chapter of the second
                // category.
                playlist = new ArrayList<CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean>(videoCategories.get(categoryIndex).getChapters().get(chapterIndex).getVideos());
            }
        }
    }

    /**
     * Must run before loadCourse, which sends courseId in its request, and before populateData,
     * which relies on chapterId, unitId, introUrl, price and orderDoorBell.
     */
    private void readIntentExtras() {
        courseId = getIntent().getStringExtra("DATA1");
        chapterId = getIntent().getStringExtra("DATA3");
        unitId = getIntent().getStringExtra("DATA4");
        introUrl = getIntent().getStringExtra("DATA5");
        price = getIntent().getParcelableExtra("DATA6");
        orderDoorBell = (OrderDoorBell) getIntent().getSerializableExtra("DATA7");
    }

    /**
     * 加载课程
     */
    private void loadCourse() {
        // Retrying from the error view calls loadCourse again. That re-sets these listeners,
        // starts a fresh request and registers a new subscription for cancelling on destroy.
        mChangeFaces2.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                loadCourse();
            }
        });
        mChangeFaces2.showLoadingView();

        // The first back button is the one in use while loading; setupViews hides it and wires the
        // second.
        mIbBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Requests the guide with the current username and a max-age=300 directive. The request
        // runs on the io scheduler and its results come back on the main thread.
        Subscription subscription = ApiService.getService().getCourseShoppingGuide(courseId, UserInfo.getInstance().getUsername(), "max-age=300").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SimpleSubscriber<CourseShoppingGuideBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showNetError();
                    }

                    private void showNetError() {
                        mChangeFaces2.showNetErrorView();
                    }

                    @Override
                    public void onNext(CourseShoppingGuideBean courseShoppingGuideBean) {
                        // Only stores the result. The UI is built in onCompleted, which does not
                        // run after onError.
                        guideBean = courseShoppingGuideBean;
                    }

                    @Override
                    public void onCompleted() {
                        // Content needs a guide with a detail price. Otherwise the empty view is
                        // shown, with the server's message when the guide carries one.
                        if (guideBean != null && guideBean.getDetail() != null) {
                            populateData(guideBean);
                            setupViews();
                            mChangeFaces2.showContentView();
                        } else {
                            if (guideBean != null && !TextUtils.isEmpty(guideBean.getMsg())) {
                                mChangeFaces2.setMessage(ViewStatus.EmptyView, guideBean.getMsg(), null);
                            }
                            mChangeFaces2.showEmptyView();
                        }

                    }
                });
        // Cancelled when the activity is destroyed, so callbacks do not reach views after that.
        getOnDestoryCencelHelper().addSubscription(subscription);
    }

    /**
     * Creates the small-window player view and hands it to the player at start-up. It is only
     * added to the layout by the first successful playVideo.
     */
    private void initPlayer() {
        playerView = new CVSmallWindowPlayerView(this, this);
        getCVPlayer().setVideoView(playerView);
    }

    /**
     * 初始化视图
     */
    private void setupViews() {
        // For a guide with isVip set, offers to finish this page and open the course player.
        // Ignoring it leaves the page usable, with buying already disabled by populateData.
        if (guideBean.isVip()) {//已购课用户,提示进入听课界面
            new AlertDialog.Builder(mActivity).setMessage("您已购课").setPositiveButton("进入听课", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    VideoCourseActivity.start(mActivity, courseId);

                }
            }).setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }

        mIbBack1.setVisibility(View.GONE);
        ViewGroup.LayoutParams toolbarParams = mCollToolbarLayout.getLayoutParams();
        // Header height is the screen width at 16:9; a 1080-pixel-wide screen gives 1080 / 16 * 9
        // = 607.5, truncated to 607.
        toolbarParams.height = (int) (getResources().getDisplayMetrics().widthPixels / 16F * 9);
        mCollToolbarLayout.setLayoutParams(toolbarParams);
        mTabLayout.setupWithViewPager(mViewPager);
        mIbBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final CourseShoppingGuideBean.CourseBean course = guideBean.getCourse();
        // The share button is shown only when the course has a share URL; otherwise it is hidden.
        if (course != null && !TextUtils.isEmpty(course.getSurl())) {
            mIbShare.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.getInstance(mActivity).share(mActivity, "shareCourse", course.getStitle(), "", course.getSurl(), "", null);
                }
            }));
        } else {
            mIbShare.setVisibility(View.GONE);
        }

        // No playlist means nothing to audition, so the trial button is hidden.
        if (ListUtils.isEmpty(playlist)) {
            mTvAudition.setVisibility(View.GONE);
        }

        /**Set cover image**/
        String basePath = guideBean.getBasepath();
        // The cover is the base path followed by the price's ad picture, loaded through the blur
        // transformation below.
        String coverImageUrl = basePath + price.getAdpic();
        Picasso.with(mIvCover.getContext())
                .load(coverImageUrl)
                .transform(new BlurTransformation(coverImageUrl))
                .into(mIvCover);
        mTvTitle.setText(price.getName());

        // Posted so the margin is set after the tab layout is attached. Failures from
        // setIndicatorMargin are only printed.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mTabLayout.setIndicatorMargin(23, 23);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });


        /**Add adapter**/
        List<Pair<String, Fragment>> fragments = new ArrayList<>();
        // Each tab is added only when it has data, so the tab count ranges from 0 to 4 and its
        // order is intro, teachers, trial, reviews.
        if (!TextUtils.isEmpty(introUrl)) {
            fragments.add(new Pair<String, Fragment>("介绍", BrowserSimpleFragment.newInstance(introUrl)));
        }
        if (!ListUtils.isEmpty(guideBean.getTeaches())) {
            fragments.add(new Pair<String, Fragment>("名师", TeacherIntroduceFragment.newInstance(basePath, new ArrayList<>(guideBean.getTeaches()))));
        }
        if (!ListUtils.isEmpty(guideBean.getVideos())) {
            fragments.add(new Pair<String, Fragment>("试听", CourseShoppingGuideListFragment.newInstance(new ArrayList<CourseShoppingGuideBean.VideoCategory>(guideBean.getVideos()), categoryIndex, chapterIndex)));
        }
        if (course != null && !TextUtils.isEmpty(course.getFeedId())) {
            fragments.add(new Pair<String, Fragment>("评价", CourseCommentFragment.newInstance(course.getFeedId(), course.getTags(), false)));
        }


        // The trial tab receives categoryIndex and chapterIndex, so it opens on the position
        // computed in populateData.
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Setting the limit to the page count keeps every tab's fragment alive while paging.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // A single page, or none, needs no tab strip.
        mTabLayout.setVisibility(pagerAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
        mCoordinatorLayout.requestLayout();

        /**Click to play**/
        mTvAudition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the guide's default video when it is in the playlist. Otherwise it plays
                // the first playlist entry; the button is visible only when the playlist is
                // non-empty.
                List<String> checkPlayListContains = new ArrayList<>();
                for (ICVPlayerInfo i : playlist) {
                    checkPlayListContains.add(i.getVideoId());
                }

                String playId = guideBean.getDefVideo();
                if (StringUtils.isEmpty(playId) || !checkPlayListContains.contains(playId)) {
                    playId = playlist.get(0).getVideoId();
                }
                playVideo(playId, "试听", playlist);
            }
        });

        //底部购买
        mShoppingBottomFunction.setOrderDoorBell(orderDoorBell);
        // While the purchase popup is open, the player's window-focus events are disabled, and
        // they are re-enabled on dismiss.
        mShoppingBottomFunction.setOnPopupStateListener(new ShoppingBottomFunctionView.OnPopupStateListener() {
            @Override
            public void onShow() {
                getCVPlayer().setWindowFocusEventEnable(false);
            }

            @Override
            public void onDismiss() {
                getCVPlayer().setWindowFocusEventEnable(true);
            }

            @Override
            public void onCancel() {

            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(final OrderMessage message) {
        // Successful plain course purchases and upgrades from startWithPrice end in this dialog.
        // It cannot be dismissed by touching outside it.
        if (message.getStatus() == OrderMessage.Status.Success && (message.getOrderType() == OrderType.VideoCourse || message.getOrderType() == OrderType.CourseUpdate)) {
            new android.support.v7.app.AlertDialog.Builder(mActivity)
                    .setMessage("购买成功,进入听课")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the course player with the id carried by the order message,
                            // then closes this page. The negative button leaves the page as it is.
                            VideoCourseActivity.start(mActivity, message.getProduceId());
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }


    /**
     * Returns the id of the player's current item from its state store.
     */
    @Override
    public String adjustSmallWindowHeight() {
        return getCVPlayer().getPlayerStateStore().getCurrentPlayerInfoId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: views must be bound before the listeners and loadCourse use
        // them, intent extras must be read before the request uses courseId, and the player view
        // must exist before setupViews or playVideo can run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_shop_guide);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Any successful login closes this page; logout does nothing here.
        loginListener = new UserInfo.LoginEventListener() {
            @Override
            public void onLogout(int type) {

            }

            @Override
            public void onLogin(UserInfo userInfo, boolean success) {
                if (success) {
                    finish();
                }
            }
        };
        UserInfo.getInstance().addLoginEventListener(loginListener);

        // Registered with the destroy helper, so the login listener is removed when the activity
        // is destroyed.
        getOnDestoryCencelHelper().addCancelable(new Cancelable() {
            private boolean cancelled = false;
            @Override
            public void cancel() {
                UserInfo.getInstance().removeLoginEventListener(loginListener);
                cancelled = true;
            }

            @Override
            public boolean isCancel() {
                return cancelled;
            }
        });

        readIntentExtras();
        /**Init player**/
        initPlayer();
        loadCourse();
    }

    @Override
    @NonNull
    public String getPlayerHostPageId() {
        // Combines TAG with the course id, so pages for different courses report different ids.
        return TAG + ":" + courseId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set again on each onStart. A purchase request from inside the player is handled by
        // clicking the bottom bar's buy button, so it goes through the same order flow.
        getCVPlayer().getPlayerComponentsHolder().setIPurchaseCallBack(new IPurchaseCallBack() {
            @Override
            public void doPay(String videoId) {
                if (mShoppingBottomFunction != null)
                    mShoppingBottomFunction.getTVBuy().performClick();
            }
        });
    }

    @Override
    public void onVideoPlayerFocusChange(boolean hasFocus) {

        super.onVideoPlayerFocusChange(hasFocus);
    }

    /**
     * 播放
     * 首次播放成功时把页面切换为小窗播放布局
     *
     * @param videoId
     * @param courseTitle
     * @param videos
     * @return
     */
    @Override
    public boolean playVideo(String videoId, String courseTitle, List<? extends ICVPlayerInfo> videos) {
        boolean play = super.playVideo(videoId, courseTitle, videos);
        // The rebuild happens only on the first play the superclass reports as started; a failed
        // play leaves the header layout intact.
        if (!viewsReattached && play) {
            /**Wipe views**/
            mAppBar.removeAllViews();
            mAppBar = null;
            mCoordinatorLayout.removeAllViews();
            mCoordinatorLayout = null;
            mCollToolbarLayout.removeAllViews();
            mCoordinatorLayout = null;
            mIvCover = null;
            mTvAudition = null;
            mTvTitle = null;
            mIbBack1 = null;
            mIbBack2 = null;
            mIbShare = null;
            // The removeAllViews calls above and here detach the tab layout, pager and bottom bar
            // from their old parents, which addView below needs. The new order is player, tabs, a
            // 1-pixel divider, pager and bottom bar.
            mLlMain.removeAllViews();

            /**Reattach Views**/
            mLlMain.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLlMain.addView(mTabLayout);
            View line = View.inflate(this, R.layout.line_horizontal_layout, null);
            mLlMain.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Zero height with weight 1 lets the pager fill whatever vertical space the player,
            // tabs and bottom bar leave.
            mLlMain.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            mLlMain.addView(mShoppingBottomFunction, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewsReattached = true;
        }
        return play;
    }


    /**
     * Picasso transformation that blurs the cover image with BlurUtil.
     */
    public static class BlurTransformation implements Transformation {

        private String imageUrl;

        public BlurTransformation(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public Bitmap transform(Bitmap source) {


            // Picasso expects the source to be recycled when a new bitmap is returned. The blurred
            // copy is therefore returned and the source is recycled.
            Bitmap blurred = BlurUtil.blur(source, 17f);
            source.recycle();
            return blurred;
        }

        @Override
        public String key() {
            // Picasso caches transformed results by key, so including the image URL keeps one
            // cache entry per cover.
            return imageUrl + "BoxBlurFilter(source, 9f)";
        }

    }

}
