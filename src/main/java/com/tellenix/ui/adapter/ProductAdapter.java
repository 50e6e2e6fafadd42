/*
 * Builds a subject picker whose data mixes category objects and product objects, with header views
 * placed before the data. Positions below the header count are headers; the rest map to data with
 * the header count subtracted, and the row type follows the element's class. bindToRecyclerView
 * should be used to attach the adapter so that, in a grid, headers and categories span the full
 * row while products take one cell. Product taps report the product with its data index and the
 * index of the category above it.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellenix.bean.ProductCategory;
import com.tellenix.global.AppProductManager;
import com.tellenix.ui.listener.OnProductClickListener;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目选择列表: 数据中混有分类({@link ProductCategory},占满一行)与科目({@link ProductCategory.ProductBean}),
 * 列表顶部可加头部视图(搜索栏)
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_PRODUCT = 2;

    private final OnProductClickListener<ProductCategory.ProductBean> listener;
    private final List<View> headerViews = new ArrayList<>();
    /**
     * Raw list holding ProductCategory and ProductCategory.ProductBean elements in display order;
     * onBindViewHolder treats the nearest category before a product as its parent.
     */
    private List data = new ArrayList();
    private RecyclerView recyclerView;

    public ProductAdapter(OnProductClickListener<ProductCategory.ProductBean> listener) {
        this.listener = listener;
    }

    /**
     * 设置到RecyclerView上,网格布局时分类和头部占满一行
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a product takes 1 span while headers and categories
                    // take all 3, so each of those fills its own row.
                    return getItemViewType(position) == TYPE_PRODUCT ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    public void setNewData(List data) {
        // null is stored as a fresh empty list so getItemCount and getItemViewType need no null
        // check.
        this.data = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        // A view can have only one parent, so the header is detached first; it is attached to a
        // frame when its row is bound.
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER;
        }
        return data.get(position - headerViews.size()) instanceof ProductCategory ? TYPE_CATEGORY : TYPE_PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Each header row gets an empty FrameLayout and the header view is put into it at bind
            // time, since a recycled frame may have held a different header.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        int layout = viewType == TYPE_CATEGORY ? R.layout.item_product_category : R.layout.item_product_cell;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position < headerViews.size()) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            View header = headerViews.get(position);
            // Moves the header only when the frame does not already hold it, so rebinding the same
            // row does no remove and add.
            if (header.getParent() != frame) {
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                frame.removeAllViews();
                frame.addView(header);
            }
            return;
        }
        final int dataPosition = position - headerViews.size();
        Object item = data.get(dataPosition);
        TextView textView = (TextView) holder.itemView;
        if (item instanceof ProductCategory) {
            textView.setText(((ProductCategory) item).getName());
            return;
        }
        final ProductCategory.ProductBean product = (ProductCategory.ProductBean) item;
        textView.setText(product.getSampleName());
        textView.setSelected(TextUtils.equals(product.getProductType(), AppProductManager.getCurrentProduct().getProductType()));
        // Walks back to the nearest category: for data [A, p1, p2, B, p3], p2 at index 2 gets
        // parent 0 and p3 at index 4 gets parent 3. The walk stops at 0 even if index 0 is not a
        // category.
        int parent = dataPosition;
        while (parent > 0 && !(data.get(parent) instanceof ProductCategory)) {
            parent--;
        }
        final int parentPosition = parent;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(product, parentPosition, dataPosition);
                }
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.onProductLongClick(product, parentPosition, dataPosition);
            }
        });
    }
}
