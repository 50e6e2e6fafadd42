/*
 * Assigns five views from the view tree to CourseWareActivity's fields: the ChangingFaces view, ad
 * layout, ad close image, ad image and pay button. unbind() nulls the same five fields. No
 * listeners are set in this binding.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces;
import com.sytatia.escode.R;
import com.tellenix.ui.view.SpecialHeightImageView;

/**
 * Binds the course ware page's state faces, ad and pay button.
 */
public class CourseWareActivity_ViewBinding implements Unbinder {
  private CourseWareActivity target;

  @UiThread
  public CourseWareActivity_ViewBinding(CourseWareActivity target) {
    // Searches the decor view, which works only once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseWareActivity_ViewBinding(CourseWareActivity target, View source) {
    this.target = target;

    target.mChangingFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangingFaces'", ChangingFaces.class);
    target.mRlAdLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAdLayout'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'imageView'", ImageView.class);
    // The ad image must be a SpecialHeightImageView, or the type check inside
    // findRequiredViewAsType throws.
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.imageAd, "field 'scaleImageView'", SpecialHeightImageView.class);
    target.mBtnPptPay = Utils.findRequiredViewAsType(source, R.id.btn_ppt_pay, "field 'mBtnPptPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseWareActivity target = this.target;
    // A second unbind() fails here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangingFaces = null;
    target.mRlAdLayout = null;
    target.imageView = null;
    target.scaleImageView = null;
    target.mBtnPptPay = null;
  }
}
