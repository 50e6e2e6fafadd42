/*
 * Connects PapersActivity's toolbar and its fl_papers frame to views found by id. No clicks are
 * bound, so unbind only clears the two fields, and only once.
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
 * Binds the views of PapersActivity by id.
 */
public class PapersActivity_ViewBinding implements Unbinder {
  private PapersActivity target;

  @UiThread
  public PapersActivity_ViewBinding(PapersActivity target) {
    // The decor view of the activity's window is the root for both lookups, so the layout must be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PapersActivity_ViewBinding(final PapersActivity target, View source) {
    this.target = target;

    // Either lookup throws when its id is missing from the layout, naming the field given in the
    // description.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_papers, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PapersActivity target = this.target;
    // A repeated unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFrameLayout = null;
  }
}
