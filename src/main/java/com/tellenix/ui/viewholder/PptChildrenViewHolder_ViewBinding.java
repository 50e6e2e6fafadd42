/*
 * On construction, looks up six views in the row by id and stores each in the matching holder
 * field with the type that field expects. unbind sets those fields back to null and drops the
 * holder; this binding wires no click listeners.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * Binds a course ware item row.
 */
public class PptChildrenViewHolder_ViewBinding implements Unbinder {
  private PptChildrenViewHolder target;

  @UiThread
  public PptChildrenViewHolder_ViewBinding(PptChildrenViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an error naming the field if the id is missing or the view is
    // not of the given class.
    target.tbLeftTop = Utils.findRequiredViewAsType(source, R.id.tb_left_top, "field 'tbLeftTop'", ImageView.class);
    target.tbLeftCenter = Utils.findRequiredViewAsType(source, R.id.tb_left_center, "field 'tbLeftCenter'", ImageView.class);
    target.tbLeftBottom = Utils.findRequiredViewAsType(source, R.id.tb_left_bottom, "field 'tbLeftBottom'", ImageView.class);
    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    target.tbRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'tbRight'", ImageView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PptChildrenViewHolder target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbLeftTop = null;
    target.tbLeftCenter = null;
    target.tbLeftBottom = null;
    target.mTvCentre = null;
    target.tbRight = null;
    target.llLeft = null;
  }
}
