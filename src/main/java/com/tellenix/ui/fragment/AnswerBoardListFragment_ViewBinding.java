/*
 * Connects an AnswerBoardListFragment to the views of a layout that has already been inflated. The
 * constructor stores each view it finds in the fragment's fields, and a tap on the rl_selected row
 * calls the fragment's onViewClicked(). unbind() sets those fields back to null and removes the
 * listener. Build the binding on the UI thread once the layout exists, and call unbind() only
 * once, because a second call throws.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;

import com.sytatia.escode.R;

/**
 * View binding for AnswerBoardListFragment: the constructor looks up its views and wires its clicks, unbind() undoes both.
 */
public class AnswerBoardListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value is how a later unbind() call knows the bindings are
   * already cleared.
   */
  private AnswerBoardListFragment target;

  /**
   * The tapped row is kept here as well as in the fragment's field, so unbind() can still reach it
   * after the fragment's fields are nulled.
   */
  private View viewRlSelected;

  @UiThread
  public AnswerBoardListFragment_ViewBinding(final AnswerBoardListFragment target, View source) {
    this.target = target;

    View view;
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.tvSelectedClass = Utils.findRequiredViewAsType(source, R.id.tv_select_class, "field 'tvSelectedClass'", TextView.class);
    // One lookup serves both the field and the click handler. If rl_selected is missing from the
    // layout, the call fails with an exception that quotes this description.
    view = Utils.findRequiredView(source, R.id.rl_selected, "field 'mSelectedLayout' and method 'onViewClicked'");
    target.mSelectedLayout = Utils.castView(view, R.id.rl_selected, "field 'mSelectedLayout'", RelativeLayout.class);
    viewRlSelected = view;
    // The debouncing listener drops taps that arrive before the main thread re-enables clicks, so
    // a quick double tap runs onViewClicked() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", BaseSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerBoardListFragment target = this.target;
    // Without this guard, a repeated call would reach viewRlSelected after it had already been set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestionNum = null;
    target.tvSelectedClass = null;
    target.mSelectedLayout = null;
    target.mChangeFaces = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // Removing the listener ends the view's reference to the anonymous listener, and that listener
    // holds the fragment through the captured target.
    viewRlSelected.setOnClickListener(null);
    viewRlSelected = null;
  }
}
