/*
 * Assigns TopicCardDialogFragment's view fields from a root view by resource id, and unbind() sets
 * them back to null. Each field must be accessible from this package, because it is written from
 * here. Binding happens once in the constructor, and a second unbind() is rejected.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;
import com.tellenix.ui.view.PressAlphaTextView;

/**
 * Binds the views of TopicCardDialogFragment by id.
 */
public class TopicCardDialogFragment_ViewBinding implements Unbinder {
  private TopicCardDialogFragment target;

  @UiThread
  public TopicCardDialogFragment_ViewBinding(final TopicCardDialogFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type; the quoted field name
    // appears in the error thrown when a required view is missing.
    target.mLlCurrent = Utils.findRequiredViewAsType(source, R.id.ll_current, "field 'mLlCurrent'", LinearLayout.class);
    target.mLlHasAnswer = Utils.findRequiredViewAsType(source, R.id.ll_has_answer, "field 'mLlHasAnswer'", LinearLayout.class);
    target.mLlRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'mLlRight'", LinearLayout.class);
    target.mLlWrong = Utils.findRequiredViewAsType(source, R.id.ll_wrong, "field 'mLlWrong'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvRestart = Utils.findRequiredViewAsType(source, R.id.tv_restart, "field 'mTvRestart'", PressAlphaTextView.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", PressAlphaTextView.class);
    target.mTvTopicInfo = Utils.findRequiredViewAsType(source, R.id.tv_topic_info, "field 'mTvTopicInfo'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCardDialogFragment target = this.target;
    // The target is cleared first, so calling unbind() again throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding its old views after unbinding.
    target.mLlCurrent = null;
    target.mLlHasAnswer = null;
    target.mLlRight = null;
    target.mLlWrong = null;
    target.mRecyclerView = null;
    target.mTvRestart = null;
    target.mTvFinish = null;
    target.mTvTopicInfo = null;
    target.mToolbar = null;
  }
}
