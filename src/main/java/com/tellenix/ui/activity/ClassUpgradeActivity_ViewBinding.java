/*
 * Binds ClassUpgradeActivity's views by id and sends taps on the back and share buttons to its
 * onViewClicked. The constructor fills the activity's fields from a root view and fails if a
 * required view is missing or has the wrong type. It keeps the two button views so that unbind can
 * remove their listeners and clear every field.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class ClassUpgradeActivity_ViewBinding implements Unbinder {
  private ClassUpgradeActivity target;

  private View ivBackView;
  private View ivShareView;

  @UiThread
  public ClassUpgradeActivity_ViewBinding(ClassUpgradeActivity target) {
    // With no root given, the window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassUpgradeActivity_ViewBinding(final ClassUpgradeActivity target, View source) {
    this.target = target;

    target.classUpgradeAd = Utils.findRequiredViewAsType(source, R.id.class_upgrade_ad, "field 'classUpgradeAd'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageButton.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassUpgradeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classUpgradeAd = null;
    target.ivBack = null;
    target.ivShare = null;
    target.container = null;

    // The listeners are removed so the buttons no longer reference the activity through the
    // anonymous classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
