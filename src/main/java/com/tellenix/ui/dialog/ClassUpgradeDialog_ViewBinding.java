/*
 * Connects ClassUpgradeDialog's annotated fields and close button to views in the inflated dialog
 * layout. The constructor finds each required view by id and assigns it to the dialog. It attaches
 * a debouncing listener that calls onViewClicked when the close button is tapped. unbind nulls
 * every field, detaches that listener, and refuses to run a second time.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.view.ComputeLimitScrollView;
import com.tellenix.ui.view.CornerImageView;
import com.sytatia.escode.R;

public class ClassUpgradeDialog_ViewBinding implements Unbinder {
  private ClassUpgradeDialog target;

  /**
   * Held so unbind can remove the close button's listener.
   */
  private View closeDialogView;

  @UiThread
  public ClassUpgradeDialog_ViewBinding(final ClassUpgradeDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and names the
    // field in the message.
    target.roundCornerImage = Utils.findRequiredViewAsType(source, R.id.roundCornerImage, "field 'roundCornerImage'", CornerImageView.class);
    target.itemClassUpgradeTitle = Utils.findRequiredViewAsType(source, R.id.item_class_upgrade_title, "field 'itemClassUpgradeTitle'", TextView.class);
    target.upgradeRecyclerView = Utils.findRequiredViewAsType(source, R.id.upgradeRecyclerView, "field 'upgradeRecyclerView'", RecyclerView.class);
    target.containerClassRelative = Utils.findRequiredViewAsType(source, R.id.container_class_relative, "field 'containerClassRelative'", LinearLayout.class);
    target.itemClassRelativeTitle = Utils.findRequiredViewAsType(source, R.id.item_class_relative_title, "field 'itemClassRelativeTitle'", TextView.class);
    target.relativeRecyclerView = Utils.findRequiredViewAsType(source, R.id.relativeRecyclerView, "field 'relativeRecyclerView'", RecyclerView.class);
    target.containerClassUpgrade = Utils.findRequiredViewAsType(source, R.id.container_class_upgrade, "field 'containerClassUpgrade'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ComputeLimitScrollView.class);
    // The close button is first found as a plain View, so the same reference can be cast to
    // ImageView, stored on the dialog and given the listener.
    view = Utils.findRequiredView(source, R.id.ib_close_dialog, "field 'imageButton' and method 'onViewClicked'");
    target.imageButton = Utils.castView(view, R.id.ib_close_dialog, "field 'imageButton'", ImageView.class);
    closeDialogView = view;
    // Debounced so rapid repeat taps do not call onViewClicked, and so dismiss, several times for
    // one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassUpgradeDialog target = this.target;
    // A cleared target means unbind already ran; it throws rather than touching the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the destroyed views.
    target.roundCornerImage = null;
    target.itemClassUpgradeTitle = null;
    target.upgradeRecyclerView = null;
    target.containerClassRelative = null;
    target.itemClassRelativeTitle = null;
    target.relativeRecyclerView = null;
    target.containerClassUpgrade = null;
    target.mScrollView = null;
    target.imageButton = null;

    // Detaching the listener drops its reference to the dialog.
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
  }
}
