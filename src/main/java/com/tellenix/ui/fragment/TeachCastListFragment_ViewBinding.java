/*
 * Binds five annotated views of TeachCastListFragment from the inflated layout into its fields and
 * clears them again on unbind. The constructor looks up each id and requires a view of the given
 * type. Fields filled by findViewById in the fragment are not touched here.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.ui.view.PressAlphaTextView;
import com.sytatia.escode.R;

public class TeachCastListFragment_ViewBinding implements Unbinder {
	private TeachCastListFragment target;

	@UiThread
	public TeachCastListFragment_ViewBinding(TeachCastListFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType fails if the id is absent or the view has another type; the
		// quoted field name appears in that error.
		target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
		target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
		target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", CoordinatorLayout.class);
		target.mTvLookHistory = Utils.findRequiredViewAsType(source, R.id.tv_look_history, "field 'mTvLookHistory'", PressAlphaTextView.class);
		target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", MySwipyRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TeachCastListFragment target = this.target;
		// Bindings can be cleared once only; a second unbind throws, and target is nulled before
		// the fields so the state is marked as cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCollapsingToolbar = null;
		target.mAppbar = null;
		target.mLlContent = null;
		target.mTvLookHistory = null;
		target.mSwipeRefresh = null;
	}
}
