/*
 * Binds the title, subtitle, list and fire-effect views of VideoItemListFragment by id. Clicks on
 * the effect container, the class-upgrade image and the top row are routed to the fragment's
 * onViewClicked. unbind nulls the fields and removes the three listeners, and it may run only
 * once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoItemListFragment_ViewBinding implements Unbinder {
	private VideoItemListFragment target;

	private View effectContainerView;

	private View classUpgradeView;

	/**
	 * The top row has no fragment field; this reference exists only so unbind can detach its
	 * listener.
	 */
	private View llTopView;

	@UiThread
	public VideoItemListFragment_ViewBinding(final VideoItemListFragment target, View source) {
		this.target = target;

		View view;
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
		// The effect container is both a field and a click target, so it is found once, cast to
		// FrameLayout and then given the listener.
		view = Utils.findRequiredView(source, R.id.fire_effect_container, "field 'mEffectContainer' and method 'onViewClicked'");
		target.mEffectContainer = Utils.castView(view, R.id.fire_effect_container, "field 'mEffectContainer'", FrameLayout.class);
		effectContainerView = view;
		// One handler serves three views, so onViewClicked must branch on the clicked view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_class_upgrade, "field 'mClassUpgrade' and method 'onViewClicked'");
		target.mClassUpgrade = Utils.castView(view, R.id.iv_class_upgrade, "field 'mClassUpgrade'", ImageView.class);
		classUpgradeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mFireEffect = Utils.findRequiredViewAsType(source, R.id.fire_effect, "field 'mFireEffect'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.ll_top, "method 'onViewClicked'");
		llTopView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		VideoItemListFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes a second unbind throw.
		this.target = null;

		target.tvTitle = null;
		target.tvSubTitle = null;
		target.recyclerView = null;
		target.mEffectContainer = null;
		target.mClassUpgrade = null;
		target.mFireEffect = null;

		// Listener removal uses the kept views, since the fragment's fields were just nulled and
		// ll_top never had a field.
		effectContainerView.setOnClickListener(null);
		effectContainerView = null;
		classUpgradeView.setOnClickListener(null);
		classUpgradeView = null;
		llTopView.setOnClickListener(null);
		llTopView = null;
	}
}
