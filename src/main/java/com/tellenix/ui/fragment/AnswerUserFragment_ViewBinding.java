/*
 * Connects an AnswerUserFragment to the views of its inflated layout, and sends taps on the
 * tv_select_class label to onViewClicked(). In this binding the rl_selected row is only stored in
 * a field and is not clickable. unbind() nulls every field it set and detaches the one listener.
 * It must be called at most once.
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
 * View binding for AnswerUserFragment: the constructor looks up its views and wires its clicks, unbind() undoes both.
 */
public class AnswerUserFragment_ViewBinding implements Unbinder {
  private AnswerUserFragment target;

  /**
   * Keeps its own reference to the clickable label so the listener can be removed after the
   * fragment's fields are cleared.
   */
  private View viewTvSelectClass;

  @UiThread
  public AnswerUserFragment_ViewBinding(final AnswerUserFragment target, View source) {
    this.target = target;

    View view;
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    // The same view becomes both the tvSelectClass field and the tap source. If the id is absent
    // from the layout, the call throws with this description in the message.
    view = Utils.findRequiredView(source, R.id.tv_select_class, "field 'tvSelectClass' and method 'onViewClicked'");
    target.tvSelectClass = Utils.castView(view, R.id.tv_select_class, "field 'tvSelectClass'", TextView.class);
    viewTvSelectClass = view;
    // Debounced: a second tap that arrives before the main thread re-enables clicks is ignored, so
    // onViewClicked() is not repeated.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", BaseSwipeRefreshLayout.class);
    // rl_selected is required here, so a layout without it fails at bind time, even though no
    // listener is attached to it.
    target.mSelectedLayout = Utils.findRequiredViewAsType(source, R.id.rl_selected, "field 'mSelectedLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerUserFragment target = this.target;
    // A second unbind() is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeFaces = null;
    target.rvAnswer = null;
    target.tvQuestionNum = null;
    target.tvSelectClass = null;
    target.mSwipeRefreshLayout = null;
    target.mSelectedLayout = null;

    // Detaching the listener releases the anonymous listener that still references the fragment.
    viewTvSelectClass.setOnClickListener(null);
    viewTvSelectClass = null;
  }
}
