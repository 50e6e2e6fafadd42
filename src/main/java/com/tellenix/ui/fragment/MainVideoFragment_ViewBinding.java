package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;

/**
 * Connects a MainVideoFragment to the views of its layout, which include the app bar, the
 * collapsing toolbar, a refresh layout, the top function row, the tab layout and the view pager.
 * It sends taps on three entries, download, course map and courseware, to the fragment's single
 * onClick(View), which receives the tapped view so it can tell them apart. Each clickable view is
 * also kept in a private field of its own, so unbind() can remove its listener after the
 * fragment's fields have been cleared. Call unbind() once; a second call throws
 * IllegalStateException.
 */
public class MainVideoFragment_ViewBinding implements Unbinder {
	private MainVideoFragment target;

	/**
	 * Remembered so unbind() can take the download entry's listener off even after
	 * mLlVideoDownload is nulled.
	 */
	private View llVideoDownloadView;

	/**
	 * The course map entry is kept here for the same reason; the fragment's field for it is a
	 * plain View.
	 */
	private View llCourseMapView;

	/**
	 * Holds the courseware entry for listener removal; it is the view behind mLlVideoCourseware.
	 */
	private View llVideoPptView;

	@UiThread
	public MainVideoFragment_ViewBinding(final MainVideoFragment target, View source) {
		this.target = target;

		View view;
		target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
		target.mRefreshLayoutVideo = Utils.findRequiredViewAsType(source, R.id.refresh_layout_video, "field 'mRefreshLayoutVideo'", BaseSwipeRefreshLayout.class);
		target.mChangingFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangingFaces'", ChangingFaces2.class);
		target.mLlTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_videofgt_top, "field 'mLlTopContainer'", LinearLayout.class);
		// One lookup gives both the field and the listener. If ll_video_download is missing, the
		// call throws with this description as the message.
		view = Utils.findRequiredView(source, R.id.ll_video_download, "field 'mLlVideoDownload' and method 'onClick'");
		target.mLlVideoDownload = Utils.castView(view, R.id.ll_video_download, "field 'mLlVideoDownload'", LinearLayout.class);
		llVideoDownloadView = view;
		// Debouncing means that taps arriving before the main thread re-enables clicks are
		// ignored, so onClick() does not run twice for a double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The tapped view is passed through, so one handler in the fragment can serve all
				// three entries by checking the view's id.
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_course_map, "field 'mLlCourseMap' and method 'onClick'");
		// Stored without a cast, so any view type with this id is accepted.
		target.mLlCourseMap = view;
		llCourseMapView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The id is ll_video_ppt, but the field it fills is mLlVideoCourseware; a change to either
		// side must keep both in step.
		view = Utils.findRequiredView(source, R.id.ll_video_ppt, "field 'mLlVideoCourseware' and method 'onClick'");
		target.mLlVideoCourseware = Utils.castView(view, R.id.ll_video_ppt, "field 'mLlVideoCourseware'", LinearLayout.class);
		llVideoPptView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Views that are not clickable need only a lookup with a type check, and get no listener.
		target.mLlTopFunctionContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_function_container, "field 'mLlTopFunctionContainer'", LinearLayout.class);
		target.mBottomTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mBottomTabLayout'", TabLayout.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MainVideoFragment target = this.target;
		// Rejects a repeated unbind() before any field or listener is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAppbar = null;
		target.mToolbar = null;
		target.mCollapsingToolbar = null;
		target.mRefreshLayoutVideo = null;
		target.mChangingFaces = null;
		target.mLlTopContainer = null;
		target.mLlVideoDownload = null;
		target.mLlCourseMap = null;
		target.mLlVideoCourseware = null;
		target.mLlTopFunctionContainer = null;
		target.mBottomTabLayout = null;
		target.mViewPager = null;

		// Each listener is removed before the private reference is dropped, so no view keeps an
		// anonymous listener that still holds the fragment.
		llVideoDownloadView.setOnClickListener(null);
		llVideoDownloadView = null;
		llCourseMapView.setOnClickListener(null);
		llCourseMapView = null;
		llVideoPptView.setOnClickListener(null);
		llVideoPptView = null;
	}
}
