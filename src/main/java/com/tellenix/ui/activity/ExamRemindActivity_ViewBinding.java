/*
 * Binds the exam countdown page's user name and test type texts, info list, toolbar, day timer,
 * content layout and loading view. Clicks on the set-clock row go to onClick(View). That row has
 * no activity field, so the binding keeps the only reference, which unbind() needs to remove its
 * listener.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;
import com.tellenix.ui.view.DayTimer;
import com.tellenix.ui.view.MetaballView;

/**
 * Binds the exam countdown page; the calendar row is bound below.
 */
public class ExamRemindActivity_ViewBinding implements Unbinder {
  private ExamRemindActivity target;

  /**
   * The only reference to the set-clock row. unbind() uses it to detach the listener.
   */
  private View viewrlsetclock;

  @UiThread
  public ExamRemindActivity_ViewBinding(ExamRemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamRemindActivity_ViewBinding(final ExamRemindActivity target, View source) {
    this.target = target;

    target.mUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsername'", TextView.class);
    target.mTestType = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'mTestType'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_info, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDayTimer = Utils.findRequiredViewAsType(source, R.id.tv_daytime, "field 'mDayTimer'", DayTimer.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContent'", LinearLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.mv_loading, "field 'mLoading'", MetaballView.class);
    // Looked up only for its click. The description names the method, so the thrown error says
    // which binding failed.
    View view = Utils.findRequiredView(source, R.id.rl_set_clock, "method 'onClick'");
    viewrlsetclock = view;
    // Debouncing ignores a second tap that arrives before the main thread re-enables clicks, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mTestType = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mDayTimer = null;
    target.mContent = null;
    target.mLoading = null;

    // Detached last, after the fields are null, so no later tap calls onClick on an unbound
    // activity.
    viewrlsetclock.setOnClickListener(null);
    viewrlsetclock = null;
  }
}
