/*
 * Fills the three annotated view fields of ProductSelectActivity, the class ButterKnife.bind(this)
 * finds by this name, and clears them again in unbind.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class ProductSelectActivity_ViewBinding implements Unbinder {
  private ProductSelectActivity target;

  @UiThread
  public ProductSelectActivity_ViewBinding(ProductSelectActivity target) {
    // With only the activity given, views are searched from its window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSelectActivity_ViewBinding(ProductSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mChangingFaces2 = Utils.findRequiredViewAsType(source, R.id.changingfaces_news, "field 'mChangingFaces2'", ChangingFaces2.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSelectActivity target = this.target;
    // A second unbind fails here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangingFaces2 = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
