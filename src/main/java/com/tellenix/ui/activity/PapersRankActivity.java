/*
 * Shows two ranking pages, wrong-set and collect, in a swipeable pager with a tab row and a
 * sliding cursor under it. loadRankings fetches a NewRankingBean, queries the local database for
 * the matching wrong and favorite records, and only on completion builds the cursor, tabs and
 * pager, in that order, or shows the empty view when both local lists are empty. Each page is
 * either a flat list of local records or a grid of ranking entries whose clicks open a topic
 * screen or start a share. Page changes move the cursor, swap the tab colors and update the static
 * currentRankType that later clicks pass on. A share sets needsRefresh so onResume rebinds the
 * visible page.
 */
package com.tellenix.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.TopicRole;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.doorbell.topic.NetRankTopicDoorBell;
import com.tellenix.db.DbHelper;
import com.tellenix.enumerate.TopicNetRankType;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.listener.TopicRoleListener;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.api.NetRequest;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.adapter.RankAdapter;
import com.tellenix.ui.adapter.WrongListAdapter;
import com.tellenix.ui.view.LineDecoration;
import com.tellenix.util.ListUtils;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PapersRankActivity extends BaseAnalyticsActivity {




    //按照不同的榜单筛选出的收藏或者错题
    private ArrayList<FavoriteTopicInfo> favoriteList, wrongList;
    /**
     * Set in onNext, which runs before onCompleted builds the pages, so addRankPage can read it.
     */
    private NewRankingBean rankingData;//小考榜单实体

    private ViewPager pager;
    private TextView wrongSetTab, collectTab;//两个tab
    private List<View> pageViews;//几页(list新增ui即可)
    private ImageView cursorView;
    /**
     * Filled by setupCursor and read once, when PageChangeListener is constructed, to get the tab
     * width.
     */
    private int cursorWidth;
    private ChangingFaces loader;
    /**
     * Static, so its value is shared by every instance and outlives this activity; setupPager
     * resets it to WrongSetRank and every page selection switches it.
     */
    public static TopicNetRankType currentRankType=TopicNetRankType.WrongSetRank;
    /**
     * currentPage is the page the next cursor animation starts from and the page onResume
     * refreshes.
     */
    private int cursorOffset = 0, currentPage = 0;
    //分享后返回时需要刷新
    private boolean needsRefresh = false;
    /**
     * Only the latest load is kept, since a reload overwrites it; onDestroy unsubscribes it so its
     * callbacks stop touching views.
     */
    private Subscription rankingSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_paper_rank);
        setupToolbar();
        loader = (ChangingFaces) findViewById(R.id.paper_rank_loader);
        loader.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus currentViewStatus) {

                // The error view's reload repeats the whole load, network request and database
                // queries included.
                loadRankings();
            }
        });
        loadRankings();

    }

    /**
     * Fixed first argument 0; the callers pass 3 with the bean's favorites string and 4 with its
     * wrongs string.
     */
    private List<FavoriteTopicInfo> loadFavorites(int type, String rankingInfo) {
        return DbHelper.queryTopics(0, type, rankingInfo);
    }

    private void loadRankings() {
        loader.setViewStatus(ViewStatus.LoadingView);
        rankingSubscription = NetRequest
                .fetchRankings()
                .request(ApiUrls.rankingUrl())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<NewRankingBean>() {
                    @Override
                    public void call(NewRankingBean bean) {
                        favoriteList = (ArrayList<FavoriteTopicInfo>) loadFavorites(3, bean.getFavorites());
                        wrongList = (ArrayList<FavoriteTopicInfo>) loadFavorites(4, bean.getWrongs());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<NewRankingBean>() {
                    @Override
                    public void onNext(NewRankingBean bean) {
                        rankingData = bean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loader.setViewStatus(ViewStatus.NetErrorView);
                    }

                    @Override
                    public void onCompleted() {
                        // Decided only from the local lists: even when the bean carries ranking
                        // entries, two empty lists give the empty view.
                        if (ListUtils.isEmpty(favoriteList) && ListUtils.isEmpty(wrongList)) {
                            loader.setViewStatus(ViewStatus.EmptyView);
                        } else {
                            // Order matters: setupCursor must run before setupPager, because
                            // PageChangeListener computes its tab width from cursorOffset and
                            // cursorWidth when it is created; setupTabs assigns the tab views the
                            // page listener later recolors.
                            setupCursor();
                            setupTabs();
                            setupPager();

                            loader.setViewStatus(ViewStatus.SuccessView);
                        }
                    }
                });
    }

    /**
     * Builds one page and appends it to pageViews, so the call order in setupPager fixes the page
     * indexes. With no ranking entries the page is a vertical list of the local records; otherwise
     * it is a two-column grid of ranking entries and errorList is not used.
     */
    private void addRankPage(List<NewRankingBean.WrongListBean> rankList, ArrayList<FavoriteTopicInfo> errorList) {
        View listContainer = View.inflate(this, R.layout.simple_item_recyclerview, null);
        RecyclerView list = (RecyclerView) listContainer.findViewById(R.id.paper_rank_recycler);
        if (ListUtils.isEmpty(rankList)) {
            list.setLayoutManager(new LinearLayoutManager(this));
            list.addItemDecoration(new LineDecoration(list.getContext(), 0, 2, list.getResources().getColor(R.color.gray_line_color)));
            // The identity check errorList == wrongList picks the wrongs string for the wrong-set
            // page and the favorites string for the other, so callers must pass the field itself,
            // not an equal copy.
            list.setAdapter(new RankAdapter(errorList, errorList == wrongList ? rankingData.getWrongs() : rankingData.getFavorites()));
        } else {
            list.setLayoutManager(new GridLayoutManager(this, 2));
            WrongListAdapter wrongAdapter=new WrongListAdapter(rankList);
            wrongAdapter.setOnRoleClickListener(new TopicRoleListener() {
                @Override
                public void onRoleClick(TopicRole role,NewRankingBean.WrongListBean rankInfo) {
                    TopicRoleType roleType = role.getTopicRoleType();
                    switch (roleType) {
                        case Share:
                            // Set before the share starts so that onResume, once the user returns,
                            // rebinds the current page.
                            needsRefresh = true;
                            role.showShare(PapersRankActivity.this);
                            break;
                        case Default:
                        case Pay:
                        case Taste:
                        case VIP:
                        case Free:
                            Log.d(TAG, "" + role.getExtValue());
                            // Multiplying by 1.0f turns the ext value into a floating value, so 5
                            // becomes 5.0; currentRankType passes the rank type of the page last
                            // selected.
                            NetRankTopicDoorBell doorBell = new NetRankTopicDoorBell(rankInfo.getQids(), 0,role.getExtValue() * 1.0f, currentRankType);
                            Topic3Activity.start(PapersRankActivity.this, doorBell);
                            break;
                    }
                }
            });
            list.setAdapter(wrongAdapter);
        }
        // The RecyclerView itself is stored, not its inflated container; PagesAdapter detaches it
        // from that container, and onResume's findViewById on it returns the view itself because
        // its id matches.
        pageViews.add(list);
    }
    @SuppressLint("CutPasteId")
    private void setupPager() {
        // The pager, tabs and cursor are all looked up inside the loader's success view.
        pager = (ViewPager) loader.getView(ViewStatus.SuccessView).findViewById(R.id.vPager);
        pageViews = new ArrayList<>();
        // Page 0 is the wrong-set page and page 1 the collect page; the tab indexes,
        // onPageSelected's rank type and onResume's lookup all rely on this order.
        addRankPage(rankingData.getWrongList(), wrongList);
        addRankPage(rankingData.getFavoriteList(), favoriteList);//page1,page2
        pager.setAdapter(new PagesAdapter(pageViews));
        pager.setCurrentItem(0);
        // Reset here because the static field may still hold CollectRank from an earlier instance
        // or load.
        currentRankType = TopicNetRankType.WrongSetRank;
        // Added after setCurrentItem(0), so that initial selection reaches no listener and starts
        // no animation.
        pager.addOnPageChangeListener(new PageChangeListener());
    }

    private void setupTabs() {
        wrongSetTab = (TextView) loader.getView(ViewStatus.SuccessView).findViewById(R.id.text1);
        collectTab = (TextView) loader.getView(ViewStatus.SuccessView).findViewById(R.id.text2);
        // Each TabClickListener constructor recolors the tabs, so after the index 1 listener is
        // built the colors show page 1; the two lines below restore the page 0 colors.
        wrongSetTab.setOnClickListener(new TabClickListener(0));
        collectTab.setOnClickListener(new TabClickListener(1));
        collectTab.setTextColor(Color.parseColor("#6496d8"));
        wrongSetTab.setTextColor(Color.parseColor("#ffffff"));
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.fanhui);
            toolbar.setTitle(getString(R.string.high_exams));
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Centers the cursor in the left half of the screen. Example: a 1080 pixel wide screen and a
     * 120 pixel image give an offset of (540 - 120) / 2 = 210.
     */
    private void setupCursor() {
        //初始化动画
        cursorView = (ImageView) loader.getView(ViewStatus.SuccessView).findViewById(R.id.cursor);
        // The bitmap is decoded only to read its width.
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.actionbar_bottom).getWidth();
        DisplayMetrics dm = new DisplayMetrics();//获取分辨率
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        cursorOffset = (dm.widthPixels / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);// 设置动画初始位置
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Computed once, when setupPager creates the listener; with the example above 210 * 2 +
         * 120 = 540, half the screen, so each page step moves the cursor by one tab.
         */
        int tabWidth = cursorOffset * 2 + cursorWidth;//tab宽度

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Built from the old currentPage before it is updated: going from page 0 to 1 with a
            // 540 tab width slides from 0 to 540, on top of the offset already set by the image
            // matrix.
            Animation animation = new TranslateAnimation(tabWidth * currentPage, tabWidth * position, 0, 0);
            currentPage = position;
            if (currentPage == 1) {
                wrongSetTab.setTextColor(Color.parseColor("#6496d8"));
                collectTab.setTextColor(Color.parseColor("#ffffff"));
            } else {
                collectTab.setTextColor(Color.parseColor("#6496d8"));
                wrongSetTab.setTextColor(Color.parseColor("#ffffff"));
            }
            // Keeps the cursor at its end position after the 300 ms animation instead of snapping
            // back.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorView.startAnimation(animation);
            // Any page other than 0 maps to CollectRank.
            currentRankType = currentPage == 0 ? TopicNetRankType.WrongSetRank : TopicNetRankType.CollectRank;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class PagesAdapter extends PagerAdapter {
        private List<View> pages;

        private PagesAdapter(List<View> pages) {
            this.pages = pages;
        }

        /**
         * Only detaches the view; pages stay in the list and are reused when instantiated again.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        public int getCount() {
            return pages.size();
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View child = pages.get(position);
            // A page may still sit in the container it was inflated in or in an earlier pager
            // container, and addView throws for a view that already has a parent, so it is
            // detached first.
            if (child.getParent() != null) (((ViewGroup) (child.getParent()))).removeView(child);
            container.addView(child, 0);
            return child;
        }

        /**
         * The items are the page views themselves, as instantiateItem returns them.
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }

    }

    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        /**
         * The constructor recolors the tabs as if its own page were selected, which setupTabs then
         * overrides.
         */
        private TabClickListener(int index) {
            tabIndex = index;
            if (tabIndex == 1) {
                wrongSetTab.setTextColor(Color.parseColor("#6496d8"));
                collectTab.setTextColor(Color.parseColor("#ffffff"));
            } else {
                collectTab.setTextColor(Color.parseColor("#6496d8"));
                wrongSetTab.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        @Override
        public void onClick(View v) {
            // Selecting a different page also triggers onPageSelected, which moves the cursor and
            // repeats this recoloring.
            pager.setCurrentItem(tabIndex);
            if (tabIndex == 1) {
                wrongSetTab.setTextColor(Color.parseColor("#6496d8"));
                collectTab.setTextColor(Color.parseColor("#ffffff"));
            } else {
                collectTab.setTextColor(Color.parseColor("#6496d8"));
                wrongSetTab.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsRefresh is only set by a share click inside a page, so pageViews is already built
        // when this branch runs; only the page now shown is refreshed.
        if (needsRefresh) {
            RecyclerView view = (RecyclerView) pageViews.get(currentPage).findViewById(R.id.paper_rank_recycler);
            RecyclerView.Adapter adapter = view.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            needsRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (rankingSubscription != null) {
            rankingSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
