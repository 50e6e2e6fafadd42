/*
 * Hosts one list screen chosen by the PageSet passed in the intent, optionally handing a tap point
 * on to the fragment. handleIntent stores the PageSet and point, and initContent uses them to
 * build the toolbar and add FreeTopicFragment for the free-topic set or PapersFragment for every
 * other set. For PapersFragment it also logs a statistics event for non-VIP users on a background
 * thread. setTitle is replaced so the toolbar shows the PageSet text followed by a smaller
 * subtitle.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.enumerate.PageSet;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.fragment.FreeTopicFragment;
import com.tellenix.ui.fragment.PapersFragment;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.StatisticsUtils;
import com.sytatia.escode.R;

import java.util.HashMap;

/**
 * 公用试卷列表页
 */
public class PapersActivity extends BaseAnalyticsActivity {
    public static final String TAG = "PapersActivity";

    public static void start(Context context, PageSet pageSet) {
        Intent intent = new Intent();
        intent.putExtra(PageSet.class.getSimpleName(), pageSet);
        intent.setClass(context, PapersActivity.class);
        context.startActivity(intent);
    }

    /**
     * The point travels as a Parcelable under the "DATA2" key, which handleIntent reads back; the
     * one-argument start leaves it null.
     */
    public static void start(Context context, PageSet pageSet,Point point) {
        Intent intent = new Intent();
        intent.putExtra(PageSet.class.getSimpleName(), pageSet);
        intent.putExtra("DATA2",point);
        intent.setClass(context, PapersActivity.class);
        context.startActivity(intent);
    }

    public PageSet pageSet;
    private Point clickPoint;
    private String className = PapersActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fl_papers)
    FrameLayout mFrameLayout;

    private void initContent() {

        setContentView(R.layout.activity_papers);
        ButterKnife.bind(this);
        initToolbar();

        Fragment mFragment;
        // The switch needs pageSet stored by handleIntent beforehand. FreeTopic gets its own
        // fragment; every other PageSet falls to PapersFragment and also triggers the statistics
        // report.
        switch (pageSet) {
            //免费专区
            case FreeTopic:
                mFragment = FreeTopicFragment.newInstance(pageSet,clickPoint);
                break;
            default:
                mFragment = PapersFragment.newInstance(pageSet, clickPoint);
                reportTikuList();
                break;
        }
        // A container that already holds a fragment after recreation is left alone, so no second
        // list is stacked; the report above still runs each time.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_papers) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_papers, mFragment, mFragment.getClass().getSimpleName())
                    .commit();
        }
    }

    /**
     * 非vip统计点击
     */
    private void reportTikuList() {
        // The VIP check and the event run on a ThreadUtil thread tagged with TAG; the event
        // carries an empty parameter map.
        ThreadUtil.execute(TAG, new Runnable() {
            @Override
            public void run() {
                if (!EverStarApplication.getUserInfo().isVip()) {
                    HashMap<String, String> map = new HashMap<>();
                    StatisticsUtils.onEvent("TikuList", map);
                }
            }
        });
    }
    public void initToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setNavigationContentDescription("返回");
        mToolbar.setTitle(pageSet.getStr(mActivity));
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        pageSet = (PageSet) intent.getSerializableExtra(PageSet.class.getSimpleName());
        // Without a PageSet the activity finishes; the point may be absent and is then null.
        if (pageSet == null) {
            finish();
        }
        clickPoint =intent.getParcelableExtra("DATA2");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }
    /**
     * Every setTitle call rebuilds the toolbar title as the PageSet text at normal size followed
     * by the given text at 13dp, so setTitle("(12)") shows the PageSet label with a small "(12)"
     * right after it and no space between.
     */
    @Override
    public void setTitle(CharSequence title) {
        //设置当次操作的标题
        SpannableString caseNumberSpannableString = new SpannableString(title);
        // The second argument, true, makes 13 a dp value, scaled for screen density.
        caseNumberSpannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder classSpannableStringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder spannableStringBuilder = classSpannableStringBuilder
                .append(pageSet.getStr(mActivity))
                .append(caseNumberSpannableString);

        mToolbar.setTitle(spannableStringBuilder);

    }


}
