/*
 * A web browser fragment that can page through a list of page nodes or show a single URL.
 * newInstance stores the URL of the node at the given index together with the whole list and the
 * index, while newInstanceForUrl stores only a URL. readArguments restores the list and the index.
 * initView then sets the host Browser2Activity's toolbar title to the current node's title, but
 * only when a list is present.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.ui.activity.Browser2Activity;

import java.util.ArrayList;

public class PageNodeBrowserFragment extends BaseBrowserFragment {

	private ArrayList<Browser2DoorBell.PageNode> pageNodes;
	private int pageIndex;

	/**
	 * 当可以左右滑看的webview
	 */
	public static PageNodeBrowserFragment newInstance(
			ArrayList<Browser2DoorBell.PageNode> pageNodes, int index,
			boolean showLeftRightArrow) {
		Bundle args = new Bundle();
		PageNodeBrowserFragment fragment = new PageNodeBrowserFragment();
		// pageNodes.get(index) throws if the index is outside the list, so callers must pass a
		// valid position.
		args.putString("url", pageNodes.get(index).getUrl());
		args.putSerializable("pageNodes", pageNodes);
		args.putBoolean("showBottom", showLeftRightArrow);
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onPrepare() {
	}

	public static PageNodeBrowserFragment newInstanceForUrl(String url,
			boolean showLeftRightArrow) {
		Bundle args = new Bundle();
		PageNodeBrowserFragment fragment = new PageNodeBrowserFragment();
		args.putString("url", url);
		args.putBoolean("showBottom", showLeftRightArrow);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void initView(View view) {
		super.initView(view);

		// Instances made by newInstanceForUrl carry no list, so they return here and leave the
		// toolbar title untouched.
		if (pageNodes == null || pageNodes.isEmpty() || pageNodes.size() <= 0) {
			return;
		}
		//set the new title
		Browser2Activity hostActivity = (Browser2Activity) getActivity();
		// The cast requires the host to be a Browser2Activity; any other host throws
		// ClassCastException.
		hostActivity.mToolbar.setTitle(pageNodes.get(pageIndex).getTitle());
	}

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected void readArguments() {
		super.readArguments();
		// The index defaults to 0 when it is absent, which is the case for URL-only instances.
		pageIndex = getArguments().getInt("index", 0);
		pageNodes = (ArrayList<Browser2DoorBell.PageNode>) getArguments().getSerializable("pageNodes");

	}


}
