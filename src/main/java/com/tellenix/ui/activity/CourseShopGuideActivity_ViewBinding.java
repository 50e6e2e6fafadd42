/*
 * Binds the views of a CourseShopGuideActivity layout to that activity's fields, and later
 * releases them. The constructors look up each view by id under a root view and assign it to the
 * matching field on the activity. unbind() then nulls every one of those fields and drops the
 * activity reference. Binding must happen after the activity's content view is set, and unbind()
 * can run only once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.tellenix.ui.view.MyTabLayout;
import com.tellenix.ui.view.ShoppingBottomFunctionView;
import com.sytatia.escode.R;

public class CourseShopGuideActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set in the constructor and nulled by unbind(), and null is how a
   * second unbind() call is detected.
   */
  private CourseShopGuideActivity target;

  @UiThread
  public CourseShopGuideActivity_ViewBinding(CourseShopGuideActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's whole layout is searched.
    // The layout must already be inflated, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseShopGuideActivity_ViewBinding(CourseShopGuideActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of another type. The quoted
    // field name appears in that error message.
    target.mTvAudition = Utils.findRequiredViewAsType(source, R.id.tv_audition, "field 'mTvAudition'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mCollToolbarLayout = Utils.findRequiredViewAsType(source, R.id.coll_toolbar_layout, "field 'mCollToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MyTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    // The id iv_share is bound to the field mIbShare, so search by id, not by field name, when
    // matching layout to field.
    target.mIbShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIbShare'", ImageView.class);
    target.mIbBack1 = Utils.findRequiredViewAsType(source, R.id.ib_back1, "field 'mIbBack1'", ImageView.class);
    target.mIbBack2 = Utils.findRequiredViewAsType(source, R.id.ib_back2, "field 'mIbBack2'", ImageView.class);
    target.mChangeFaces2 = Utils.findRequiredViewAsType(source, R.id.changeFaces2, "field 'mChangeFaces2'", ChangingFaces2.class);
    target.mShoppingBottomFunction = Utils.findRequiredViewAsType(source, R.id.shopping_bottom_function, "field 'mShoppingBottomFunction'", ShoppingBottomFunctionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseShopGuideActivity target = this.target;
    // A second call fails fast here instead of silently clearing fields that a later binding may
    // have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binder no longer holds the activity even while the
    // fields are being cleared.
    this.target = null;

    // Nulling the fields keeps the activity from holding the old view hierarchy after unbind, and
    // any later use of these fields by the activity hits null.
    target.mTvAudition = null;
    target.mTvTitle = null;
    target.mRlTop = null;
    target.mIvCover = null;
    target.mCollToolbarLayout = null;
    target.mAppBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLlMain = null;
    target.mCoordinatorLayout = null;
    target.mIbShare = null;
    target.mIbBack1 = null;
    target.mIbBack2 = null;
    target.mChangeFaces2 = null;
    target.mShoppingBottomFunction = null;
  }
}
