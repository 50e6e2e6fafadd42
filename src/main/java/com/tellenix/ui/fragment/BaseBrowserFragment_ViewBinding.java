/*
 * ButterKnife binding for BaseBrowserFragment. The constructor looks up four required views in the
 * source view and assigns them to the fragment's fields, failing when one is missing or has the
 * wrong type, and unbind sets those fields back to null.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class BaseBrowserFragment_ViewBinding implements Unbinder {
  private BaseBrowserFragment target;

  @UiThread
  public BaseBrowserFragment_ViewBinding(BaseBrowserFragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.browser_container, "field 'mContainer'", FrameLayout.class);
    target.mBrowserBottom = Utils.findRequiredViewAsType(source, R.id.browser_bottom, "field 'mBrowserBottom'", LinearLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'mProgress'", ProgressBar.class);
    target.mBrowserHeader = Utils.findRequiredViewAsType(source, R.id.browser_header, "field 'mBrowserHeader'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBrowserFragment target = this.target;
    // Unbind works only once: the target is cleared first, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mBrowserBottom = null;
    target.mProgress = null;
    target.mBrowserHeader = null;
  }
}
