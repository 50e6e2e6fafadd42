/*
 * Binds the six views of Topic3Activity's layout to its fields by id and type, and later releases
 * them. The single-argument constructor searches the window's decor view. unbind clears the target
 * reference before nulling each field, so a second unbind throws IllegalStateException.
 */
package com.tellenix.mvp.presenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class Topic3Activity_ViewBinding implements Unbinder {
  private Topic3Activity target;

  @UiThread
  public Topic3Activity_ViewBinding(Topic3Activity target) {
    // Uses the whole window, so every id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Topic3Activity_ViewBinding(Topic3Activity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or has another view type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toobar_topic3, "field 'mToolbar'", Toolbar.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_topic3, "field 'rlTop'", RelativeLayout.class);
    target.mLlTopFunctionContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_function_container, "field 'mLlTopFunctionContainer'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mChangingFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangingFaces'", ChangingFaces2.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Topic3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.mToolbar = null;
    target.rlTop = null;
    target.mLlTopFunctionContainer = null;
    target.mLlBottom = null;
    target.mChangingFaces = null;
    target.mViewPager = null;
  }
}
