/*
 * Binds TopicModeActivity's annotated fields and routes four buttons to its onClick. Each id is
 * looked up under the source view: the text views, toolbar and swipe layout go straight into
 * fields, and the test and practice buttons are assigned and also get a click listener. The
 * extract and extract-record buttons have no field, so only this binding's own view fields hold
 * them. All four clickable views are held so that unbind can remove their listeners.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class TopicModeActivity_ViewBinding implements Unbinder {
    private TopicModeActivity target;

    private View testButtonView;
    private View practiceButtonView;
    private View extractButtonView;
    private View extractRecordButtonView;

    @UiThread
    public TopicModeActivity_ViewBinding(TopicModeActivity target) {
        // Uses the activity window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicModeActivity_ViewBinding(final TopicModeActivity target, View source) {
        this.target = target;

        View view;
        target.mTvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapername, "field 'mTvChapterName'", TextView.class);
        target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTvYear'", TextView.class);
        target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
        target.mTvDoneCount = Utils.findRequiredViewAsType(source, R.id.tv_howmuchpeople_done, "field 'mTvDoneCount'", TextView.class);
        target.mTvTopicType = Utils.findRequiredViewAsType(source, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
        target.mTvServiceProvider = Utils.findRequiredViewAsType(source, R.id.tv_service_provider, "field 'mTvServiceProvider'", TextView.class);
        target.mTvCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_howmuchcomments, "field 'mTvCollectCount'", TextView.class);
        // Looked up as a plain View first, because the same view serves the click binding and is
        // then cast to Button for mBtnTest.
        view = Utils.findRequiredView(source, R.id.btn_test, "field 'mBtnTest' and method 'onClick'");
        target.mBtnTest = Utils.castView(view, R.id.btn_test, "field 'mBtnTest'", Button.class);
        testButtonView = view;
        // Debounced, so a rapid second tap does not reach onClick; the same holds for the other
        // three buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_practice, "field 'mBtnPractice' and method 'onClick'");
        target.mBtnPractice = Utils.castView(view, R.id.btn_practice, "field 'mBtnPractice'", Button.class);
        practiceButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only a click binding: the description names the method alone, and no activity field
        // receives this view.
        view = Utils.findRequiredView(source, R.id.btn_extract, "method 'onClick'");
        extractButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_extract_record, "method 'onClick'");
        extractRecordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // TopicModeActivity's showChapterInfo checks this field for null because unbind below
        // clears it.
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicModeActivity target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvChapterName = null;
        target.mTvYear = null;
        target.mTvTotalScore = null;
        target.mTvDoneCount = null;
        target.mTvTopicType = null;
        target.mTvServiceProvider = null;
        target.mTvCollectCount = null;
        // The extract buttons have no fields to clear; they are released only through the listener
        // views below.
        target.mBtnTest = null;
        target.mBtnPractice = null;
        target.mToolbar = null;
        target.mSwipeRefresh = null;

        // Each listener captures target, so removing it drops that reference to the activity.
        testButtonView.setOnClickListener(null);
        testButtonView = null;
        practiceButtonView.setOnClickListener(null);
        practiceButtonView = null;
        extractButtonView.setOnClickListener(null);
        extractButtonView = null;
        extractRecordButtonView.setOnClickListener(null);
        extractRecordButtonView = null;
    }
}
