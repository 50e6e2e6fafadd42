/*
 * Butter Knife view binding for VideoSelectDownloadActivity. The constructor finds six views under
 * the source view, assigns them to the target's fields, and gives the definition selector and
 * download-manager text views debounced click listeners that forward to target.onClick. unbind may
 * run once: it clears the fields, removes both listeners and throws on a second call.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoSelectDownloadActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind; a null value marks the bindings as already cleared.
	 */
	private VideoSelectDownloadActivity target;

	/**
	 * Kept only so unbind can remove the click listener from this view.
	 */
	private View selectDefinitionView;

	private View downloadManagerView;

	@UiThread
	public VideoSelectDownloadActivity_ViewBinding(final VideoSelectDownloadActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType fails with an exception if the id is missing or the view has a
		// different type; the description string is used in that error message.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		// This view is looked up once with findRequiredView and then cast, because it is needed
		// both as a field and as the view the listener is attached to.
		view = Utils.findRequiredView(source, R.id.tv_select_definition, "field 'mTvSelectDefinition' and method 'onClick'");
		target.mTvSelectDefinition = Utils.castView(view, R.id.tv_select_definition, "field 'mTvSelectDefinition'", TextView.class);
		selectDefinitionView = view;
		// DebouncingOnClickListener drops repeat clicks that come in quick succession before
		// handing the view to doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'mExpandableListView'", ExpandableListView.class);
		target.mRlFreeSpace = Utils.findRequiredViewAsType(source, R.id.rl_free_space, "field 'mRlFreeSpace'", RelativeLayout.class);
		target.mTvFreeSpace = Utils.findRequiredViewAsType(source, R.id.tv_free_space, "field 'mTvFreeSpace'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_download_manager, "field 'mTvDownloadManager' and method 'onClick'");
		target.mTvDownloadManager = Utils.castView(view, R.id.tv_download_manager, "field 'mTvDownloadManager'", TextView.class);
		downloadManagerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		VideoSelectDownloadActivity target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mTvSelectDefinition = null;
		target.mExpandableListView = null;
		target.mRlFreeSpace = null;
		target.mTvFreeSpace = null;
		target.mTvDownloadManager = null;

		// Removing the listeners drops their references to the target from the views.
		selectDefinitionView.setOnClickListener(null);
		selectDefinitionView = null;
		downloadManagerView.setOnClickListener(null);
		downloadManagerView = null;
	}
}
