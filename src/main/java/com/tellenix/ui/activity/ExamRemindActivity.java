/*
 * Shows an exam reminder: the user's name, the product's exam name and an animated countdown of
 * days left, plus a list of test info. loadTestInfo fetches the data for the user's phone number
 * and product on a new thread, stores it in testInfoBean and sends MSG_LOAD_TEST_INFO. The handler
 * then hides the loading view, sets the list adapter, runs the countdown and reveals the content.
 * A tap on the clock row opens the system calendar app.
 */
package com.tellenix.ui.activity;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.TestInfoBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.adapter.TestInfoAdapter;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.view.DayTimer;
import com.tellenix.ui.view.MetaballView;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

/**
 * 考试提醒页面
 */
public class ExamRemindActivity extends BaseAnalyticsActivity {

    /**
     * Bound views for the user name, the exam caption, the test-info list, the toolbar and the day
     * counter.
     */
    @BindView(R.id.tv_username) TextView mUsername;
    @BindView(R.id.tv_test) TextView mTestType;
    @BindView(R.id.rcv_info) RecyclerView mRecyclerView;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_daytime) DayTimer mDayTimer;

    /**
     * Content and loading views swap visibility: loading shows until the load message arrives.
     */
    @BindView(R.id.ll_content) LinearLayout mContent;
    @BindView(R.id.mv_loading) MetaballView mLoading;

    /**
     * 当前类名
     */
    private String className = getClass().getName();

    /**
     * 考试信息加载完成的消息
     */
    public static final int MSG_LOAD_TEST_INFO = 0x00;

    /**
     * Written by the worker thread before it sends the message, and read by the handler, adapter
     * and countdown afterwards.
     */
    private TestInfoBean testInfoBean;             //考试信息对象


    //用于接受消息进行对应的ui
    Handler messageHandler = new Handler() {

        // Built with the no-argument Handler on the main thread, so this runs on the main looper
        // and may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_TEST_INFO:

                    mLoading.setVisibility(View.GONE);
                    mRecyclerView.setAdapter(new TestInfoAdapter(testInfoBean, ExamRemindActivity.this));

                    startCountdownAnimation();
                    mContent.setVisibility(View.VISIBLE);

                    break;

            }
        }
    };


    /**
     * 载入页面信息
     */
    private void loadTestInfo() {
        // Without a network nothing is requested, and the loading view set up by initViews stays
        // visible.
        if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = ApiUrls.getTestInfoUrl(
                            EverStarApplication.getUserInfo().getPhoneNum(),
                            EverStarApplication.getAppProduct().getProductType());
                    String data = CacheManager.getInstance(getApplicationContext()).loadData(CacheManager.CachePolicy.NetFirst, url);
                    // Empty data sends no message, so the page keeps showing the loading view.
                    if (!TextUtils.isEmpty(data)) {
                        testInfoBean = TestInfoBean.objectFromData(data);
                        Message message = new Message();
                        message.what = MSG_LOAD_TEST_INFO;
                        messageHandler.sendMessage(message);
                    }
                }
            }).start();
        }
    }


    /**
     * 初始化UI界面
     */
    private void initViews() {

        initToolbar();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Guests and logged-in users get different name texts, and the logged-in text includes the
        // phone number.
        if (!UserInfo.getInstance().hasLogin()) {
            mUsername.setText("晨光游客学员");
        } else {
            mUsername.setText("晨光学员" + UserInfo.getInstance().getPhoneNum());
        }

        mTestType.setText(
                "距离" + AppProductManager.getInstance().getCurrentAppProduct().getProductCnName() + "考试还有");
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Content stays hidden until the load message arrives, so the countdown and list never
        // show half-filled.
        mContent.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    private void initToolbar() {
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setTitle("考试提醒");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mToolbar.setNavigationContentDescription("返回");
    }


    public void startCountdownAnimation() {
        // A negative day count skips the animation, leaving the day counter's initial text.
        if (testInfoBean.getLeft() < 0) {
            return;
        }

        // Counts from 0 up to the days left at 70 ms per day. For example, 30 days animates over
        // 2100 ms, after the 500 ms start delay.
        ValueAnimator animator =
                ValueAnimator.ofInt(0, testInfoBean.getLeft()).setDuration(testInfoBean.getLeft() * 70);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                mDayTimer.setText(String.valueOf(animatedValue));
                // Forces the custom DayTimer to redraw after each text change.
                mDayTimer.postInvalidate();
            }
        });
        animator.setStartDelay(500);
        animator.start();

    }

    @OnClick({ R.id.rl_set_clock }) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set_clock:

                try {
                    Intent intent = new Intent();
                    // Starts with the Google Calendar component. On SDK level 8 or above, which is
                    // parsed from the Build.VERSION.SDK string, it switches to the
                    // com.android.calendar package.
                    ComponentName comp = new ComponentName("com.google.android.calendar",
                            "com.android.calendar.LaunchActivity");
                    if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                        comp = new ComponentName("com.android.calendar",
                                "com.android.calendar.LaunchActivity");
                    }
                    intent.setComponent(comp);
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ToastUtil.show("打开日历失败", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        // The load starts before initViews. The handler message can only be handled on the main
        // thread after onCreate returns, so the views are set up by then.
        loadTestInfo();
        initViews();
    }
}
