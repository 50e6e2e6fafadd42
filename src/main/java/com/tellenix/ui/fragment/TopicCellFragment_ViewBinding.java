/*
 * Assigns twenty views of the question page to TopicCellFragment's fields by id, and gives three
 * of them a debounced listener that calls the fragment's onClick. The constructor must run on the
 * main thread after the layout has been inflated. unbind clears the same fields and listeners and
 * may be called only once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;
import com.tellenix.ui.view.TopicWrongIndicatorView;

/**
 * Binds the question page's views and routes clicks on feedback, note and comments to onClick.
 */
public class TopicCellFragment_ViewBinding implements Unbinder {
  private TopicCellFragment target;

  /**
   * These three references hold the clickable views apart from the fragment's fields, so unbind
   * can still remove the listeners after those fields are nulled.
   */
  private View viewFeedbackError;

  private View viewAddnote;

  private View viewComments;

  @UiThread
  public TopicCellFragment_ViewBinding(final TopicCellFragment target, View source) {
    this.target = target;

    View view;
    // mLlTopLine is typed as plain View, so any view class at that id is accepted.
    target.mLlTopLine = Utils.findRequiredViewAsType(source, R.id.ll_top_line, "field 'mLlTopLine'", View.class);
    target.mTopicWrongIndicator = Utils.findRequiredViewAsType(source, R.id.topic_wrong_indicator, "field 'mTopicWrongIndicator'", TopicWrongIndicatorView.class);
    // The view is looked up once and then cast in a second step, so the same view both fills the
    // field and receives the listener. If it is not a TextView, castView throws.
    view = Utils.findRequiredView(source, R.id.btn_feedback_error, "field 'mBtnFeedbackError' and method 'onClick'");
    target.mBtnFeedbackError = Utils.castView(view, R.id.btn_feedback_error, "field 'mBtnFeedbackError'", TextView.class);
    viewFeedbackError = view;
    // All three listeners call the same onClick, which has to tell the views apart by id.
    // Debouncing ignores clicks on any debounced view until the main thread has handled this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addnote, "field 'mTvAddnote' and method 'onClick'");
    target.mTvAddnote = Utils.castView(view, R.id.tv_addnote, "field 'mTvAddnote'", TextView.class);
    viewAddnote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comments, "field 'mTvComments' and method 'onClick'");
    target.mTvComments = Utils.castView(view, R.id.tv_comments, "field 'mTvComments'", TextView.class);
    viewComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are looked up and cast in one step. Each lookup throws if its view is
    // missing or of another type, so the layout must contain all of them.
    target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
    target.mTvTopicType = Utils.findRequiredViewAsType(source, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
    target.mLlTopicMain = Utils.findRequiredViewAsType(source, R.id.ll_topic_main, "field 'mLlTopicMain'", LinearLayout.class);
    target.mTvTopicProgress = Utils.findRequiredViewAsType(source, R.id.tv_topic_progress, "field 'mTvTopicProgress'", TextView.class);
    target.mTvWrongRate = Utils.findRequiredViewAsType(source, R.id.tv_wrong_rate, "field 'mTvWrongRate'", TextView.class);
    target.mTvCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_collect_count, "field 'mTvCollectCount'", TextView.class);
    target.mAppCompatRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'mAppCompatRatingBar'", AppCompatRatingBar.class);
    target.mLlDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'mLlDown'", LinearLayout.class);
    target.mTvTrueAnswer = Utils.findRequiredViewAsType(source, R.id.tv_true_answer, "field 'mTvTrueAnswer'", TextView.class);
    target.mTvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'mTvMyAnswer'", TextView.class);
    target.mAnalyse = Utils.findRequiredViewAsType(source, R.id.analyse, "field 'mAnalyse'", TextView.class);
    target.mTvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'mTvAnalysis'", TextView.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    target.mTvMyNote = Utils.findRequiredViewAsType(source, R.id.tv_my_note, "field 'mTvMyNote'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCellFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind throws before touching the
    // fields.
    this.target = null;

    target.mLlTopLine = null;
    target.mTopicWrongIndicator = null;
    target.mBtnFeedbackError = null;
    target.mTvAddnote = null;
    target.mTvComments = null;
    target.mTvTopic = null;
    target.mTvTopicType = null;
    target.mLlTopicMain = null;
    target.mTvTopicProgress = null;
    target.mTvWrongRate = null;
    target.mTvCollectCount = null;
    target.mAppCompatRatingBar = null;
    target.mLlDown = null;
    target.mTvTrueAnswer = null;
    target.mTvMyAnswer = null;
    target.mAnalyse = null;
    target.mTvAnalysis = null;
    target.mTvAnswer = null;
    target.mTvMyNote = null;
    target.mScrollView = null;

    // Listeners are removed through the kept views, because the fields were just nulled;
    // afterwards the views no longer reach the fragment through a listener.
    viewFeedbackError.setOnClickListener(null);
    viewFeedbackError = null;
    viewAddnote.setOnClickListener(null);
    viewAddnote = null;
    viewComments.setOnClickListener(null);
    viewComments = null;
  }
}
