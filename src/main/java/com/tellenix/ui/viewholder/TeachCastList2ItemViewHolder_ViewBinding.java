/*
 * Connects the holder's annotated fields to views in the item layout and clears them again. The
 * constructor looks up each view by id in the source view and assigns it, with the required
 * lookups casting to the field's type. unbind nulls the same fields and the target, so a second
 * call throws.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.CircleImageView;
import com.sytatia.escode.R;

public class TeachCastList2ItemViewHolder_ViewBinding implements Unbinder {
    private TeachCastList2ItemViewHolder target;

    @UiThread
    public TeachCastList2ItemViewHolder_ViewBinding(TeachCastList2ItemViewHolder target, View source) {
        this.target = target;

        target.tvTeachDay = Utils.findRequiredViewAsType(source, R.id.tv_teach_day, "field 'tvTeachDay'", TextView.class);
        target.teachIcon = Utils.findRequiredViewAsType(source, R.id.teach_icon, "field 'teachIcon'", CircleImageView.class);
        target.tvTeachTitle = Utils.findRequiredViewAsType(source, R.id.tv_teach_title, "field 'tvTeachTitle'", TextView.class);
        target.tvTeachDesc = Utils.findRequiredViewAsType(source, R.id.tv_teach_desc, "field 'tvTeachDesc'", TextView.class);
        // viewItemBottom is a plain View, so it needs no type cast.
        target.viewItemBottom = Utils.findRequiredView(source, R.id.view_item_bottom, "field 'viewItemBottom'");
        target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
        target.mTvTeachState = Utils.findRequiredViewAsType(source, R.id.tv_teach_state, "field 'mTvTeachState'", TextView.class);
        target.llTeachContainer = Utils.findRequiredViewAsType(source, R.id.ll_teach_container, "field 'llTeachContainer'", LinearLayout.class);
        target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_teach_role, "field 'mTvRole'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeachCastList2ItemViewHolder target = this.target;
        // The target is cleared first, so repeated unbinding fails with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTeachDay = null;
        target.teachIcon = null;
        target.tvTeachTitle = null;
        target.tvTeachDesc = null;
        target.viewItemBottom = null;
        target.tvOrderCount = null;
        target.mTvTeachState = null;
        target.llTeachContainer = null;
        target.mTvRole = null;
    }
}
