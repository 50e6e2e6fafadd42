/*
 * Lays out one product category as a title plus a table with three products per row. The product
 * whose type matches the app's current product is marked selected. bindData clears the table and
 * inflates ceil(n/3) rows, and each cell forwards taps to the listener set through setListener.
 * create inflates the item layout without attaching it to the parent.
 */
package com.tellenix.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.TkApkDetail;
import com.tellenix.global.AppProductManager;
import com.tellenix.ui.listener.OnProductClickListener;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 每个类型流派(专业课)对应的产品商品列表
 */
@Deprecated
public class ProductSelectViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_category_title)
    TextView mTvCategoryTitle;
    @BindView(R.id.table_layout)
    TableLayout mTableLayout;

    private TkApkDetail.CategoryProduct categoryProduct;
    /**
     * May be null, in which case product taps are ignored.
     */
    OnProductClickListener<TkApkDetail.DataBean.ProductDetail> listener;


    public ProductSelectViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static ProductSelectViewHolder create(ViewGroup parent) {
        // The parent supplies layout params, but attachToRoot is false because the RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_select, parent, false);
        return new ProductSelectViewHolder(view);
    }

    /**
     * 绑定单个产品
     */
    private void bindProductItem(final TkApkDetail.DataBean.ProductDetail datum, TextView textView) {
        textView.setText(datum.getName());
        // TextUtils.equals also treats two null product types as equal, so such a product is shown
        // as selected.
        textView.setSelected(TextUtils.equals(datum.getProductType(), AppProductManager.getCurrentProduct().getProductType()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the adapter position read at tap time, plus a fixed 0 as the third
                    // argument.
                    listener.onProductClick(datum, getAdapterPosition(), 0);
                }
            }
        });
    }

    /**
     * 加载新的行
     */
    private void addProductRow(List<TkApkDetail.DataBean.ProductDetail> productList, int currRowIndex) {
        TableRow tableRow = (TableRow) View.inflate(itemView.getContext(), R.layout.table_row_product_select, null);

        // Row r covers indices 3r to 3r+2. For example, row 2 uses 6, 7 and 8.
        int index1 = currRowIndex * 3;
        int index2 = index1 + 1;
        int index3 = index2 + 1;
        TextView tv1 = (TextView) tableRow.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) tableRow.findViewById(R.id.tv_2);
        TextView tv3 = (TextView) tableRow.findViewById(R.id.tv_3);

        // The first cell is always filled, because bindData only creates rows that hold at least
        // one product.
        bindProductItem(productList.get(index1), tv1);
        // True when index2 is in range. With 7 products, row 2 has index1 = 6, but 7 and 8 are
        // past the end, so tv2 and tv3 become INVISIBLE and the columns stay aligned.
        if (productList.size() - 1 >= index2) {
            bindProductItem(productList.get(index2), tv2);
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv2.setVisibility(View.INVISIBLE);
        }
        if (productList.size() - 1 >= index3) {
            bindProductItem(productList.get(index3), tv3);
            tv3.setVisibility(View.VISIBLE);
        } else {
            tv3.setVisibility(View.INVISIBLE);
        }

        //增加行
        mTableLayout.addView(tableRow);
    }

    /**
     * Takes the raw listener type, which is stored in the typed field unchecked. Returns this so
     * calls can be chained.
     */
    public ProductSelectViewHolder setListener(OnProductClickListener listener) {
        this.listener = listener;
        return this;
    }

    protected void bindData(TkApkDetail.CategoryProduct data) {
        TkApkDetail.DataBean.ProductDetail productDetail = data.getProductDetail();
        // Without a category detail the title is not touched, so a recycled holder keeps its old
        // title.
        if (productDetail != null) {
            mTvCategoryTitle.setText(productDetail.getName());
        }

        List<TkApkDetail.DataBean.ProductDetail> productDetailList = data.getProductDetailList();
        // Float division keeps the partial row. For example, 7 products give ceil(2.33) = 3 rows,
        // and an empty list gives 0 rows and an empty table.
        int rowCount = (int) Math.ceil(productDetailList.size() / 3f);
        // Clears first so rows from an earlier binding of this recycled holder do not pile up.
        mTableLayout.removeAllViews();
        for (int i = 0; i < rowCount; i++) {
            addProductRow(productDetailList, i);
        }
    }


    /**
     * Only stores the value. Nothing here reads it back.
     */
    public void setCategoryProduct(TkApkDetail.CategoryProduct categoryProduct) {
        this.categoryProduct = categoryProduct;
    }
}
