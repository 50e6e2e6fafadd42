/*
 * Butter Knife binding for BaseBrowserActivity that sets up no listeners. The one-argument
 * constructor searches from the window's decor view. The two-argument constructor assigns three
 * required views. unbind clears those fields and refuses a second call.
 */
package com.tellenix.ui.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * Binds BaseBrowserActivity's toolbar, fragment frame and bottom container.
 */
public class BaseBrowserActivity_ViewBinding implements Unbinder {
  private BaseBrowserActivity target;

  @UiThread
  public BaseBrowserActivity_ViewBinding(BaseBrowserActivity target) {
    // Using the decor view as the root lets the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseBrowserActivity_ViewBinding(BaseBrowserActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing or the view is of a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFragmentLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFragmentLayout'", FrameLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBrowserActivity target = this.target;
    // A null target means unbind has already run, so this call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFragmentLayout = null;
    target.mBottomLayout = null;
  }
}
