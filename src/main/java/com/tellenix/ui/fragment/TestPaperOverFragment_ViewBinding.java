/*
 * Looks up the refresh layout and the list by id into the fragment's fields, and makes the
 * wrong-answer view call the fragment's onClick. unbind reverses both, so it must come after the
 * constructor and be called only once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.sytatia.escode.R;

/**
 * Binds the finished-papers list and routes the wrong-set button to onClick.
 */
public class TestPaperOverFragment_ViewBinding implements Unbinder {
  private TestPaperOverFragment target;

  /**
   * Kept only so unbind can remove the click listener, because the fragment has no field for this
   * view.
   */
  private View viewtvwronganswer;

  @UiThread
  public TestPaperOverFragment_ViewBinding(final TestPaperOverFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_get_Test, "field 'mSwipeRefreshLayout'", SwipyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_join_competition, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_wrong_answer, "method 'onClick'");
    viewtvwronganswer = view;
    // The debouncing listener ignores further clicks, on any debounced view, until the main thread
    // has handled this one, so a double tap runs onClick once.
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
    TestPaperOverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    viewtvwronganswer.setOnClickListener(null);
    viewtvwronganswer = null;
  }
}
