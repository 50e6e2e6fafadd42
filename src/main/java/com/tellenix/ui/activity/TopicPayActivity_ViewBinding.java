/*
 * Connects TopicPayActivity's five test-type texts, title pager, pay content and pay button to
 * views found by id. Clicks on the five test-type texts and the pay button all go to the
 * activity's single onClick. Each clickable view is also stored in a field here so that unbind,
 * which works only once, can detach its listener after the activity's fields are cleared.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * Binds the views of TopicPayActivity by id and routes their clicks.
 */
public class TopicPayActivity_ViewBinding implements Unbinder {
  private TopicPayActivity target;

  /**
   * Each of the six view_ fields holds one clickable view only so that unbind can remove its
   * listener; the pager and pay content have no such field.
   */
  private View view_tv_chapter_practice;

  private View view_tv_over_years;

  private View view_tv_simulation_test;

  private View view_tv_high_test;

  private View view_tv_rank_test;

  private View view_tv_pay;

  @UiThread
  public TopicPayActivity_ViewBinding(TopicPayActivity target) {
    // The decor view of the activity's window is the lookup root, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicPayActivity_ViewBinding(final TopicPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names both the field and
    // the onClick method in that error.
    view = Utils.findRequiredView(source, R.id.tv_chapter_practice, "field 'mPracticeText' and method 'onClick'");
    target.mPracticeText = Utils.castView(view, R.id.tv_chapter_practice, "field 'mPracticeText'", TextView.class);
    view_tv_chapter_practice = view;
    // The debouncing listener ignores further clicks until the current one is handled, so one
    // rapid double tap opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call this same method, which must tell them apart by id:
        // tv_chapter_practice, tv_over_years, tv_simulation_test, tv_high_test, tv_rank_test or
        // tv_pay.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_over_years, "field 'mOverYearText' and method 'onClick'");
    target.mOverYearText = Utils.castView(view, R.id.tv_over_years, "field 'mOverYearText'", TextView.class);
    view_tv_over_years = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_simulation_test, "field 'mSimulationText' and method 'onClick'");
    target.mSimulationText = Utils.castView(view, R.id.tv_simulation_test, "field 'mSimulationText'", TextView.class);
    view_tv_simulation_test = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_high_test, "field 'mHighTestText' and method 'onClick'");
    target.mHighTestText = Utils.castView(view, R.id.tv_high_test, "field 'mHighTestText'", TextView.class);
    view_tv_high_test = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rank_test, "field 'mTopicRankText' and method 'onClick'");
    target.mTopicRankText = Utils.castView(view, R.id.tv_rank_test, "field 'mTopicRankText'", TextView.class);
    view_tv_rank_test = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager and the pay content text are bound without a listener, so unbind only nulls these
    // fields.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_pay_title, "field 'mViewPager'", ViewPager.class);
    target.mPayContent = Utils.findRequiredViewAsType(source, R.id.tv_pay_content, "field 'mPayContent'", TextView.class);
    // The pay button is bound like the other five, and a click on it reaches the same onClick with
    // the tv_pay view.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mPayText' and method 'onClick'");
    target.mPayText = Utils.castView(view, R.id.tv_pay, "field 'mPayText'", TextView.class);
    view_tv_pay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicPayActivity target = this.target;
    // A second unbind throws here, because target became null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared through the local copy of target, which stays usable after this.target
    // was set to null.
    target.mPracticeText = null;
    target.mOverYearText = null;
    target.mSimulationText = null;
    target.mHighTestText = null;
    target.mTopicRankText = null;
    target.mViewPager = null;
    target.mPayContent = null;
    target.mPayText = null;

    // Each saved view loses its listener and is then dropped, so none of them keeps the activity
    // reachable through the anonymous listeners.
    view_tv_chapter_practice.setOnClickListener(null);
    view_tv_chapter_practice = null;
    view_tv_over_years.setOnClickListener(null);
    view_tv_over_years = null;
    view_tv_simulation_test.setOnClickListener(null);
    view_tv_simulation_test = null;
    view_tv_high_test.setOnClickListener(null);
    view_tv_high_test = null;
    view_tv_rank_test.setOnClickListener(null);
    view_tv_rank_test = null;
    view_tv_pay.setOnClickListener(null);
    view_tv_pay = null;
  }
}
