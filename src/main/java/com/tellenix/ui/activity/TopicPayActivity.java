/*
 * Shows a paid question-bank purchase screen whose prices and tab descriptions come from the
 * network. onCreate sets up the toolbar and adds a LoadingStateView that fetches a TopicPriceBean;
 * on success it labels five tabs and pager pages and plays entry animations. When the practice
 * tab's entry animation ends, the first tab is selected. Tab clicks and pager swipes both go
 * through selectTab, which keeps the pager, shake animation and description text in step. The pay
 * button checks VIP status, requires login and opens an order. An EventBus VIP event closes the
 * screen.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.Code;
import com.tellenix.bean.TopicPriceBean;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.net.UserLoginTask;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.view.LoadingStateView;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.StatisticsUtils;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 题库充值界面
 */
public class TopicPayActivity extends BaseAnalyticsActivity {
    /**
     * Tags the background reporting task in ThreadUtil and prefixes debug logs.
     */
    private static final String TAG = TopicPayActivity.class.getName();

    /**
     * These indices are positions in tabTitleViews, pageViews and describes at once, so the add
     * order in onLoadSuccess must match them.
     */
    private static final int TAB_CHAPTER_PRACTICE = 0;
    private static final int TAB_OVER_YEARS = 1;
    private static final int TAB_SIMULATION_TEST = 2;
    private static final int TAB_HIGH_TEST = 3;
    private static final int TAB_RANK_TEST = 4;

    //tab布局
    @BindView(R.id.tv_chapter_practice)
    TextView mPracticeText;
    @BindView(R.id.tv_over_years)
    TextView mOverYearText;
    @BindView(R.id.tv_simulation_test)
    TextView mSimulationText;
    @BindView(R.id.tv_high_test)
    TextView mHighTestText;
    @BindView(R.id.tv_rank_test)
    TextView mTopicRankText;
    @BindView(R.id.vp_pay_title)
    ViewPager mViewPager;
    //tab底部描述
    @BindView(R.id.tv_pay_content)
    TextView mPayContent;
    //充值部分
    @BindView(R.id.tv_pay)
    TextView mPayText;
    //tab动画
    private Animation shakeAnimation;
    //用来判断tab选中状态
    private int currentTab = -1;
    /**
     * currentTab starts at -1 so the first selectTab call is never treated as already selected;
     * previousTab starts at 0 and equals currentTab after each completed selection.
     */
    private int previousTab = 0;
    //用来装载tab
    private ArrayList<TextView> tabTitleViews = new ArrayList<TextView>();
    /**
     * One inflated page per describes entry, filled by setupPager; the adapter hands out these
     * same view objects.
     */
    private List<View> pageViews = new ArrayList<View>();
    /**
     * priceBean and describes stay null until onLoadData parses a successful response;
     * updatePriceText, selectTab and the pay click all read them.
     */
    private TopicPriceBean priceBean;
    private List<TopicPriceBean.Describe> describes;

    /**
     * Refreshes the price text first, so even a repeat selection of the current tab updates it.
     * Swipes arrive through onPageSelected and clicks through onClick. Any exception, such as a
     * position past the end of describes or tabTitleViews, is logged and swallowed.
     */
    private void selectTab(int position) {
        try {
            updatePriceText();

            if (currentTab != position) {
                //清除之前位置的动画
                tabTitleViews.get(previousTab).clearAnimation();
            }

            //已经选中该位置则不再处理
            if (currentTab == position) {
                return;
            }
            tabTitleViews.get(position).startAnimation(shakeAnimation);
            //设置当前选中页
            mViewPager.setCurrentItem(position);

            //tab底部描述
            mPayContent.setText(describes.get(position).getDesc());
            //记录当前选中的位置
            currentTab = position;
            //记录之前的位置
            previousTab = position;
        } catch (Exception e) {
            Logger.error(getClass(), e);
        }
        System.gc();//手动调用GC
    }


    /**
     * 启动题库充值界面.
     *
     * @param context the context
     */
    public static void start(Context context) {
        // Adds no extras; the screen loads everything it shows itself.
        context.startActivity(new Intent(context, TopicPayActivity.class));
    }

    /**
     * Runs off the caller's thread via ThreadUtil. Only users who are not VIP produce the
     * TikuPurchase event, sent with an empty parameter map.
     */
    private void reportPurchaseEntry() {
        //进入题库购买界面时,上报非会员用户
        ThreadUtil.execute(TAG, new Runnable() {
            @Override
            public void run() {
                boolean vip = EverStarApplication.getUserInfo().isVip();
                if (vip == false) {
                    StatisticsUtils.onEvent("TikuPurchase", new HashMap<String, String>());
                }
            }
        });
    }

    private void loadContent() {
        // onCreateContentView builds the content, onLoadData fetches and parses prices,
        // onLoadSuccess wires up tabs, animations and the pager from the parsed data.
        LoadingStateView loadingStateView = new LoadingStateView(mActivity) {

            @Override
            public View onCreateContentView() {
                View contentView = View.inflate(TopicPayActivity.this.mActivity, R.layout.content_topic_pay, null);
                //Tab的点击事件
                ButterKnife.bind(TopicPayActivity.this.mActivity, contentView);
                return contentView;
            }

            @Override
            public Object onLoadData() {
                // The price URL depends on the current product type, so each product gets its own
                // price list.
                String getUrl = ApiUrls.getTopicPriceUrl(EverStarApplication.getProductInfo().getProductType());

                Context context = TopicPayActivity.this.getApplicationContext();
                String result = CacheManager.getInstance(context).load(CacheManager.CachePolicy.NetFirst, getUrl);

                // Only a response that Code reports as successful is parsed; otherwise null is
                // returned and the shared fields keep their previous values.
                if (Code.isSuccess(result)) {
                    priceBean = TopicPriceBean.objectFromData(result);
                    describes = priceBean.getPrice().getDescribes();
                    return priceBean;
                }
                return null;
            }

            @Override
            public void onLoadSuccess() {
                try {
                    mViewPager.setCurrentItem(TAB_SIMULATION_TEST);
                    //初始化Tab 将item子控制按顺序添加到list中
                    tabTitleViews.add(TAB_CHAPTER_PRACTICE, mPracticeText);
                    tabTitleViews.add(TAB_OVER_YEARS, mOverYearText);
                    tabTitleViews.add(TAB_SIMULATION_TEST, mSimulationText);
                    tabTitleViews.add(TAB_HIGH_TEST, mHighTestText);
                    tabTitleViews.add(TAB_RANK_TEST, mTopicRankText);

                    //动画
                    startEntryAnimations();
                    //初始化ViewPager
                    setupPager();
                    //刷新数据
                    updatePriceText();
                } catch (Exception e) {
                    Logger.error(getClass(), e);
                }


            }

            @Override
            public CharSequence getErrorText() {
                return getResources().getString(R.string.netErrorPleaseTryAgainlatter);
            }
        };
        // The loader is attached only if activity_pay2 contains this frame layout.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        if (frameLayout != null) {
            frameLayout.addView(loadingStateView);
        }
    }

    //初始化ViewPager，加载顶部花哨的Tab布局
    private void setupPager() {
        //循环add tab 布局
        for (int i = 0; i < describes.size(); i++) {
            //添加TabTitle
            View pagerView = getLayoutInflater().inflate(R.layout.item_pay_text, null, false);
            TextView titleTxt = (TextView) pagerView.findViewById(R.id.tv_pay_title);
            titleTxt.setText(describes.get(i).getName());
            pageViews.add(pagerView);
            //添加Tab
            if (tabTitleViews != null && describes != null && tabTitleViews.size() == describes.size()) {
                tabTitleViews.get(i).setText(describes.get(i).getName());
            }
        }

        // Pages are pre-built, so instantiateItem only attaches the stored view and returns it;
        // isViewFromObject can therefore compare by identity.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (pageViews.get(position).getParent() != null) {
                }
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.debug(TAG, "Position:" + position + "positionOffset:" + positionOffset
                        + "positionOffsetPixels" + positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }

            /**
             * 选中一个新的
             * @param position
             */
            @Override
            public void onPageSelected(int position) {
                // Routes swipes through the same path as tab clicks, keeping the tab animation and
                // description in step with the visible page.
                selectTab(position);
            }
        });

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar title is hidden and the toolbar's own title set to white text; the
        // navigation icon finishes the activity.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setTitle("题库充值");
            toolbar.setNavigationIcon(R.drawable.fanhui);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void startEntryAnimations() {

        //初始化tab动画
        Animation fromLeft = AnimationUtils.loadAnimation(this, R.anim.pay_layout_left);
        Animation fromRight = AnimationUtils.loadAnimation(this, R.anim.pay_layout_right);
        Animation fromLeft2 = AnimationUtils.loadAnimation(this, R.anim.pay_layout_left2);
        Animation fromRight2 = AnimationUtils.loadAnimation(this, R.anim.pay_layout_right2);
        Animation fromMid = AnimationUtils.loadAnimation(this, R.anim.pay_layout_mid);
        // shakeAnimation is created here, so selectTab depends on this method having run first.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_y);

        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        //添加入场动画监听
        fromLeft2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画加载完成后开始播放跳动动画
                mPracticeText.startAnimation(shakeAnimation);
                //更新数据
                selectTab(TAB_CHAPTER_PRACTICE);
            }
        });
        // Each tab slides in with its own animation, chosen by its place in the row.
        mOverYearText.startAnimation(fromLeft);
        mHighTestText.startAnimation(fromRight);
        mTopicRankText.startAnimation(fromRight2);
        mSimulationText.startAnimation(fromMid);
        mPracticeText.startAnimation(fromLeft2);

    }

    /**
     * A discount of 0 or 100 shows the plain price. Otherwise the percent becomes a fraction, e.g.
     * 85 becomes 0.85, formatted together with the price.
     */
    private void updatePriceText() {
        TopicPriceBean.PriceBean bean = priceBean.getPrice();
        if (bean.getDiscount() == 0 || bean.getDiscount() == 100) {
            String priceText = String.format(getString(R.string.pay2becomeTopicVip), bean.getPrice());
            mPayText.setText(priceText);
        } else {
            float discount = bean.getDiscount() * 1.0f / 100;
            String priceText = String.format(getString(R.string.pay2becomeTopicVipWithDiscount), discount, bean.getPrice());
            mPayText.setText(priceText);
        }
    }

    //购买成功状态监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStatusChanged(UserLoginTask.VipEvent event) {
        // Only the ISVIP value reacts: a toast confirms the purchase and the screen closes.
        if (event == UserLoginTask.VipEvent.ISVIP) {
            ToastUtil.show("充值成功，开始做题吧！", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Each tab id maps to its TAB constant; tv_pay starts the purchase flow.
     */
    @OnClick({R.id.tv_chapter_practice, R.id.tv_over_years, R.id.tv_simulation_test, R.id.tv_high_test, R.id.tv_rank_test, R.id.tv_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chapter_practice:
                selectTab(TAB_CHAPTER_PRACTICE);
                break;
            case R.id.tv_over_years:
                selectTab(TAB_OVER_YEARS);
                break;
            case R.id.tv_simulation_test:
                selectTab(TAB_SIMULATION_TEST);
                break;
            case R.id.tv_high_test:
                selectTab(TAB_HIGH_TEST);
                break;
            case R.id.tv_rank_test:
                selectTab(TAB_RANK_TEST);
                break;
            case R.id.tv_pay:
                // Users who are already VIP get a toast and no order.
                final boolean isVip = EverStarApplication.getUserInfo().isVip();
                if (isVip) {
                    ToastUtil.show(getString(R.string.urTopicVipAlreadyDontBuyAgain), Toast.LENGTH_SHORT);
                    return;
                }
                // Order building is wrapped in Login2Activity.requireLogin, so it runs inside the
                // login check rather than directly on click.
                Login2Activity.requireLogin(this, new Runnable() {
                    @Override
                    public void run() {
                        TopicPriceBean.PriceBean bean = priceBean.getPrice();
                        // The order name is the current product's Chinese name plus the full-set
                        // suffix; the id is the price entry's id as text.
                        OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.TopicLib, bean.getId() + "",
                                AppProductManager.getInstance().getCurrentAppProduct().getProductCnName() + "全套试题",
                                bean.getPrice(), true, false);

                        // A nonzero discount scales the price, e.g. 80 with price 50 gives 0.8 ×
                        // 50 = 40.0. A discount of 100 leaves it unchanged and 0 keeps the full
                        // price, matching the no-discount text in updatePriceText.
                        if (bean.getDiscount() != 0) {
                            orderDoorBell.setPrice(bean.getDiscount() * 1.0f / 100 * bean.getPrice());
                        }
                        OrderActivity.start(TopicPayActivity.this, orderDoorBell);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupToolbar and loadContent, since both look up views in
        // it.
        setContentView(R.layout.activity_pay2);
        setupToolbar();
        loadContent();//加载内容
        // Registration lets onVipStatusChanged receive VIP events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        reportPurchaseEntry();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops VIP events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
