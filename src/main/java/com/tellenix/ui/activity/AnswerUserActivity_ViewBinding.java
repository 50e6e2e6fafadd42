/*
 * Binds AnswerUserActivity's back icon, user container and title. Only the back icon is clickable,
 * and it calls the no-argument onViewClicked(), so the activity is not told which view was
 * clicked.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * View binding for AnswerUserActivity: the constructor looks up its views and wires its clicks, unbind() undoes both.
 */
public class AnswerUserActivity_ViewBinding implements Unbinder {
  private AnswerUserActivity target;

  /**
   * Kept so unbind() can detach the back icon's listener. It is the same view as the activity's
   * ivBack.
   */
  private View viewIvBack;

  @UiThread
  public AnswerUserActivity_ViewBinding(AnswerUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerUserActivity_ViewBinding(final AnswerUserActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no iv_back. castView then throws if the view
    // is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.user_container, "field 'container'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.container = null;
    target.tvTitle = null;

    // Runs after the activity's fields are nulled, so a late tap can no longer reach
    // onViewClicked.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
