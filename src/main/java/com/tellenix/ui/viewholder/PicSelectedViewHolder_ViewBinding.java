/*
 * Sends clicks on both image views to the same onViewClicked method, passing the clicked view so
 * the holder can tell them apart by id. A second call to unbind throws instead of clearing again.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * View binding for PicSelectedViewHolder: the constructor looks up its views and wires its clicks, unbind() undoes both.
 */
public class PicSelectedViewHolder_ViewBinding implements Unbinder {
  private PicSelectedViewHolder target;

  private View viewIvSrc;

  private View viewIvDelete;

  @UiThread
  public PicSelectedViewHolder_ViewBinding(final PicSelectedViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view; the description string
    // only names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_src, "field 'ivSrc' and method 'onViewClicked'");
    target.ivSrc = Utils.castView(view, R.id.iv_src, "field 'ivSrc'", ImageView.class);
    viewIvSrc = view;
    // ButterKnife's debouncing listener filters clicks that arrive in quick succession, so a fast
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicSelectedViewHolder target = this.target;
    // target is nulled before the fields are cleared, so only the first unbind gets past this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSrc = null;
    target.ivDelete = null;

    // The listeners hold references to the holder, so they are removed along with the field
    // references.
    viewIvSrc.setOnClickListener(null);
    viewIvSrc = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
