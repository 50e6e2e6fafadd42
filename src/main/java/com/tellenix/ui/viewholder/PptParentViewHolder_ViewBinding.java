/*
 * On construction, looks up six views in the channel row by id, including a share-to-unlock text,
 * and stores each in the matching holder field. unbind nulls them all and drops the holder; this
 * binding wires no click listeners.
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
 * Binds a course ware channel row.
 */
public class PptParentViewHolder_ViewBinding implements Unbinder {
  private PptParentViewHolder target;

  @UiThread
  public PptParentViewHolder_ViewBinding(PptParentViewHolder target, View source) {
    this.target = target;

    target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
    target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
    target.mTvCentre = Utils.findRequiredViewAsType(source, R.id.tv_centre, "field 'mTvCentre'", TextView.class);
    // The field mIvRight is bound to the id tb_right, the same id name the child row binding uses
    // for its right image.
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.tb_right, "field 'mIvRight'", ImageView.class);
    target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
    target.tv_share2Unlock = Utils.findRequiredViewAsType(source, R.id.tv_share2unlock, "field 'tv_share2Unlock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PptParentViewHolder target = this.target;
    // Only the first unbind passes this check; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftTop = null;
    target.mIvLeftBottom = null;
    target.mTvCentre = null;
    target.mIvRight = null;
    target.mLlLeft = null;
    target.tv_share2Unlock = null;
  }
}
