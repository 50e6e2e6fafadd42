/*
 * Assigns Browser2Activity's frame layout and toolbar from its view tree and nulls them again on
 * unbind(). No click listeners are bound here.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * Binds Browser2Activity's fragment frame and toolbar.
 */
public class Browser2Activity_ViewBinding implements Unbinder {
  private Browser2Activity target;

  @UiThread
  public Browser2Activity_ViewBinding(Browser2Activity target) {
    // Uses the decor view, so it must follow setContentView. A missing id or wrong type throws
    // IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Browser2Activity_ViewBinding(Browser2Activity target, View source) {
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Browser2Activity target = this.target;
    // Refuses to unbind twice by checking the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mToolbar = null;
  }
}
