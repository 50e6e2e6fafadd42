/*
 * Connects the four view fields of AnswerBoardBaseFragment to views found by id in the given root,
 * and clears them again on unbind. The constructor looks up and casts each view. unbind nulls both
 * the fields and its own target reference, so a second unbind throws.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.sytatia.escode.R;

public class AnswerBoardBaseFragment_ViewBinding implements Unbinder {
  private AnswerBoardBaseFragment target;

  @UiThread
  public AnswerBoardBaseFragment_ViewBinding(AnswerBoardBaseFragment target, View source) {
    this.target = target;

    // Each lookup passes a field description that appears in the error raised when the id is
    // absent or the view has another type.
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", BaseSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerBoardBaseFragment target = this.target;
    // The target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once they are no longer
    // valid.
    target.tvQuestionNum = null;
    target.mChangeFaces = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
