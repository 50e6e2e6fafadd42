/*
 * Builds a vertical RecyclerView in code for a ListFragment and returns it as this controller's
 * view. The constructor creates and configures the view, setupLayout attaches a vertical
 * LinearLayoutManager, and setupAdapter binds an ItemAdapter over the model's items with a divider
 * decoration. The refresh methods redraw the list only after setupAdapter has created an adapter.
 */
package com.tellenix.mvp.viewcontroler.impl;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tellenix.mvp.model.ViewModel;
import com.tellenix.mvp.viewcontroler.base.BaseViewController;
import com.tellenix.ui.adapter.ItemAdapter;
import com.tellenix.ui.fragment.ListFragment;
import com.tellenix.ui.view.LineDecoration;
import com.sytatia.escode.R;

/**
 * RecyclerView controller
 */

public class RecyclerViewController extends BaseViewController<ListFragment, ViewModel> {

    private ItemAdapter adapter;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;


    public RecyclerViewController(@NonNull ListFragment fragment, LayoutInflater inflater, @LayoutRes int resId) {
        super(fragment, inflater, resId);
        // The view is created here rather than in a setup method, so getView returns a non-null
        // view straight after construction.
        recyclerView = new RecyclerView(this.fragment.getContext());
        recyclerView.setClipChildren(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void setupLayout(ViewModel model) {
        layoutManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Each call builds a new adapter and adds one more LineDecoration on top of any decorations
     * already added.
     */
    public void setupAdapter(ViewModel model) {
        adapter = new ItemAdapter(model.getItems());
        recyclerView.setAdapter(adapter);
        // add the item decoration.
        LineDecoration decoration = new LineDecoration(recyclerView.getContext(), 0, 2,
                recyclerView.getResources().getColor(R.color.gray_line_color));
        decoration.setShowLastDivider(true);
        recyclerView.addItemDecoration(decoration);
    }

    public void refreshAndScroll(ViewModel model) {
        // Until setupAdapter has run, the adapter is null and this call does nothing, so nothing
        // scrolls either.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            // Scrolls 500 pixels down after the data change is announced.
            recyclerView.smoothScrollBy(0, 500);
        }
    }

    public void refresh(ViewModel model) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
