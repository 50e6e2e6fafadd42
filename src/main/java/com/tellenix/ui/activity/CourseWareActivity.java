/*
 * Shows the PPT courseware for the current app product, with a paid-print button and an ad banner.
 * loadCourseWare fetches the data on a worker thread and parses it into courseWareBean. It then
 * posts back to the UI thread through mHandler, where showCourseWareState picks the ChangingFaces
 * status: loading, error, network error, empty or success. On success with status 1, it fills the
 * pay button, loads the ad image and adds a PptFragment. The reload listener on the status view
 * runs the whole load again.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.squareup.picasso.Picasso;
import com.tellenix.bean.CourseWareBean;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.fragment.PptFragment;
import com.tellenix.ui.view.SpecialHeightImageView;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ListUtils;
import com.tellenix.util.ThreadUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.Locale;

/**
 * Ppt课件页面
 */
@Deprecated
public class CourseWareActivity extends BaseAnalyticsActivity {

    @BindView(R.id.changeFaces) ChangingFaces mChangingFaces;
    @BindView(R.id.rl_ad) RelativeLayout mRlAdLayout;
    /**
     * imageView is the close icon of the ad banner held in mRlAdLayout; scaleImageView is the
     * banner image itself.
     */
    @BindView(R.id.iv_ad_close) ImageView imageView;
    @BindView(R.id.imageAd) SpecialHeightImageView scaleImageView;
    @BindView(R.id.btn_ppt_pay) Button mBtnPptPay;

    /**
     * Written on the worker thread and read on the UI thread after the post. If a load returns
     * empty data, it keeps the value from the previous load, which is null on the first load.
     */
    private CourseWareBean courseWareBean;


    /**
     * Hides the banner with GONE. Only a later successful load with status 1 makes it visible
     * again.
     */
    private void setAdCloseListener(){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlAdLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * No extras are passed; the screen loads everything from the network for the current product.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CourseWareActivity.class);
        context.startActivity(intent);
    }

    private void loadCourseWare() {
        // The loading view is shown at once, before the worker runs, so a retry from the error
        // view shows progress immediately.
        mChangingFaces.setViewStatus(ViewStatus.LoadingView);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The network check runs on the worker thread. Without a network, no request is
                // made and only NetErrorView is shown.
                if(NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    String url = ApiUrls.getCourseWareUrl(
                            EverStarApplication.getAppProduct().getProductType()
                    );
                    try {
                        // Uses the NetFirst cache policy for the product-specific URL. Any
                        // exception from loading or parsing ends up in the catch block, which
                        // shows ErrorView.
                        String data = CacheManager.getInstance(getApplicationContext()).loadData(CacheManager.CachePolicy.NetFirst, url);
                        if (!TextUtils.isEmpty(data)) {
                            courseWareBean = CourseWareBean.objectFromData(data);
                        }
                        // View changes must happen on the main thread, so the result is posted
                        // instead of applied here.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCourseWareState();
                            }
                        });

                    } catch (Exception e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mChangingFaces.setViewStatus(ViewStatus.ErrorView);
                            }
                        });
                    }
                }else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mChangingFaces.setViewStatus(ViewStatus.NetErrorView);
                        }
                    });
                }

            }
        });
    }

    private void showCourseWareState() {
        // A null bean shows ErrorView and an empty list shows EmptyView. Status 0 hides the pay
        // button and also shows EmptyView. Status 1 is the only success path. Any other status
        // changes nothing, so the loading view stays.
        if (courseWareBean == null || ListUtils.isEmpty(courseWareBean.getList())) {
            if (courseWareBean == null) {
                mChangingFaces.setViewStatus(ViewStatus.ErrorView);
            } else if (ListUtils.isEmpty(courseWareBean.getList())) {
                mChangingFaces.setViewStatus(ViewStatus.EmptyView);
            }
        } else {
            if (courseWareBean.getStatus() == 0) {
                mBtnPptPay.setVisibility(View.GONE);
                mChangingFaces.setViewStatus(ViewStatus.EmptyView);
            } else if (courseWareBean.getStatus() == 1) {
                // The price is formatted into the ppt_pay string resource using the default
                // locale.
                mBtnPptPay.setText(
                        String.format(Locale.getDefault(), getString(R.string.ppt_pay),
                                courseWareBean.getPrice()));
                mChangingFaces.setViewStatus(ViewStatus.SuccessView);
                PptFragment pptFragment = PptFragment.newInstance(courseWareBean);
                // The ad image's height is set to 0.3 times its measured size, through
                // SpecialHeightImageView's ratio.
                scaleImageView.setHeightRatio(0.3f);
                mRlAdLayout.setVisibility(View.VISIBLE);
                mBtnPptPay.setVisibility(View.VISIBLE);
                if (courseWareBean.getStatus() == 1) { //是收费课件才进行显示广告图片
                    // The ad URL is the base path joined directly to the ad image path, so the
                    // server values must fit together without a separator.
                    String adUrl = courseWareBean.getBasepath() + courseWareBean.getAdImg();
                    // The same drawable serves as placeholder and error image, and fit() scales
                    // the image to the view's bounds.
                    Picasso.with(getApplicationContext())
                            .load(adUrl)
                            .placeholder(R.drawable.errloading_ad_large)
                            .error(R.drawable.errloading_ad_large)
                            .fit()
                            .into(scaleImageView);
                }

                mBtnPptPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is read again at click time, from the bean held when the
                        // button is tapped.
                        if (courseWareBean.getStatus() == 1) {
                            // Builds a Book order from the price id as a string, a title made of
                            // the product name plus a fixed suffix, and the price, passing the two
                            // flags as false and true.
                            OrderDoorBell info = new OrderDoorBell(OrderType.Book,
                                    String.valueOf(courseWareBean.getPriceId()),
                                    AppProductManager.getInstance().getCurrentAppProduct().getProductCnName() + "课件纸质版",
                                    courseWareBean.getPrice(),
                                    false,
                                    true
                            );
                            OrderActivity.start(CourseWareActivity.this, info);
                        }
                    }
                });
                // commitAllowingStateLoss lets the add go through even if the posted callback runs
                // after the activity saved its state, where commit() would throw.
                getSupportFragmentManager().beginTransaction().add(R.id.ppt_container, pptFragment, pptFragment.getClass().getName()).commitAllowingStateLoss();
            }
        }
    }

    private void initToolbar() {

        // The toolbar is looked up directly rather than through ButterKnife.
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);

        }

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.fanhui);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The navigation icon closes the activity instead of using up-navigation.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Sets the back description read by accessibility services.
            mToolbar.setNavigationContentDescription("返回");
            mToolbar.setTitle("视频课件");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt);
        // Must run before any field use below, since the @BindView fields stay null until bound.
        ButterKnife.bind(this);

        // Retrying from an error or empty view repeats the full network load.
        mChangingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                loadCourseWare();
            }
        });

        initToolbar();
        setAdCloseListener();
        loadCourseWare();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only delegates to the superclass, with no change in behaviour.
        return super.onCreateView(name, context, attrs);
    }
}
