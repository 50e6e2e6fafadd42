/*
 * Connects a LuckyBuyDetailBottomFragment to four views of its inflated layout: a start-time
 * label, the LuckUserLiveView, a description label and a FrameLayout container. It attaches no
 * listeners, so unbind() only has to null the fields. Any of the four ids missing from the layout
 * makes the constructor throw.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;
import com.tellenix.ui.view.LuckUserLiveView;

/**
 * Binds the lucky-buy list header: start time, live line, own entries and the status card frame.
 */
public class LuckyBuyDetailBottomFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); this is how a repeated unbind() is detected.
   */
  private LuckyBuyDetailBottomFragment target;

  @UiThread
  public LuckyBuyDetailBottomFragment_ViewBinding(LuckyBuyDetailBottomFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and checks it against the stated class, so a wrong type or
    // a missing id fails immediately.
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mLuckUserLive = Utils.findRequiredViewAsType(source, R.id.luck_user_live, "field 'mLuckUserLive'", LuckUserLiveView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyBuyDetailBottomFragment target = this.target;
    // A second unbind() throws here instead of setting the fields to null again without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing these references lets the detached views be collected while the fragment object
    // itself lives on.
    target.mTvStartTime = null;
    target.mLuckUserLive = null;
    target.mTvDesc = null;
    target.mContainer = null;
  }
}
