/*
 * Binds the holder's category title text and its table layout by id when constructed, and nulls
 * both on unbind, which may run only once.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class ProductSelectViewHolder_ViewBinding implements Unbinder {
    private ProductSelectViewHolder target;

    @UiThread
    public ProductSelectViewHolder_ViewBinding(ProductSelectViewHolder target, View source) {
        this.target = target;

        // Both lookups throw if the id is absent or the view has another type, so the row layout
        // must contain both views with these ids.
        target.mTvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'mTvCategoryTitle'", TextView.class);
        target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'mTableLayout'", TableLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductSelectViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCategoryTitle = null;
        target.mTableLayout = null;
    }
}
