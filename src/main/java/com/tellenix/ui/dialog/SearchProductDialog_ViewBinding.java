/*
 * ButterKnife-style binding that assigns the dialog's back view, SearchView and RecyclerView from
 * the inflated root, and clears them again on unbind.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class SearchProductDialog_ViewBinding implements Unbinder {
  private SearchProductDialog target;

  @UiThread
  public SearchProductDialog_ViewBinding(SearchProductDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or, for the typed
    // lookups, if the view is of the wrong class.
    target.mIvBack = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mSearchView = null;
    target.mRecyclerView = null;
  }
}
