/*
 * Lets the user pick a product from a three-column grid of categories and products loaded from the
 * network, then switches the app to it. loadProducts flattens the categories into one mixed list,
 * each category followed by its products, and puts a hot category built from products flagged hot
 * at the top. A grid click, or a pick in the search dialog that the header opens, goes through
 * selectProduct, which ignores the product already current and otherwise asks AppProductManager to
 * switch, leaving the page through onBackPressed on success.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.ProductCategory;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.net.ChangeProductTask;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.adapter.ProductAdapter;
import com.tellenix.ui.listener.OnProductClickListener;
import com.tellenix.ui.dialog.SearchProductDialog;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductSelectActivity extends BaseAnalyticsActivity {
    public static final String TAG = "ProductSelectActivity";

    /**
     * The uri travels as the intent data and is handed on to the main screen when back opens it.
     */
    public static void launch(Context context, Uri uri) {
        Intent intent = new Intent(context, ProductSelectActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }


    @BindView(R.id.changingfaces_news)
    ChangingFaces2 mChangingFaces2;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private View searchHeaderView;

    private void selectProduct(final String productType, String productName) {
        AppProductManager manager = AppProductManager.getInstance();
        // Picking the product that is already current does nothing, and the page stays open.
        if (!TextUtils.equals(productType, manager.getCurrentAppProduct().getProductType())) {
            AppProduct product = new AppProduct(mActivity, productType, productName);
            // On success onBackPressed decides where to go next; on failure the grid is redrawn.
            manager.switchProduct(mActivity, product, new ChangeProductTask.ChangeProductCallback() {
                @Override
                public void onSuccess() {
                    onBackPressed();
                }

                @Override
                public void onFailure() {
                    productAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Must stay declared above productAdapter: field initializers run top to bottom, so moving it
     * below would hand the adapter null.
     */
    private final OnProductClickListener<ProductCategory.ProductBean> productClickListener = new OnProductClickListener<ProductCategory.ProductBean>() {
        @Override
        public boolean onProductLongClick(ProductCategory.ProductBean item, int parentPosition, int position) {
            // Returning false leaves the long click unconsumed.
            return false;
        }

        @Override
        public void onProductClick(ProductCategory.ProductBean item, int parentPosition, int position) {
            selectProduct(item.getProductType(), item.getSampleName());
        }
    };

    private final ProductAdapter productAdapter = new ProductAdapter(productClickListener);

    @Override
    public void onBackPressed() {


        // When the application reports no current activity, back does not just finish. Until
        // first-run setup is done, a non-cancelable dialog keeps the user here. Otherwise the main
        // screen opens with the same uri, in this page's place.
        if (EverStarApplication.getInstance().getCurrentActivity() == null) {
            if (AppProductManager.getInstance().needsFirstRunSetup()) {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("请选择科目")
                        .setPositiveButton("知道了", null)
                        .show();
            } else {
                Main2Activity.launchWithUri(this, getIntent().getData());
                finish();
            }

        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
        // Must follow setContentView, since the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mChangingFaces2.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus currentViewStatus) {
                loadProducts();
            }
        });

        // Inflated with no parent and attached as a list header only once enough items have
        // loaded.
        searchHeaderView = View.inflate(mActivity, R.layout.view_product_search, null);
        searchHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchProductDialog.showDialog(getSupportFragmentManager())
                        .setOnProductSelectListener(new SearchProductDialog.OnProductSelectListener() {
                            @Override
                            public void onProductSelected(String productType, String productName) {

                                selectProduct(productType, productName);
                            }
                        });
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);


        mRecyclerView.setLayoutManager(layoutManager);
        productAdapter.bindToRecyclerView(mRecyclerView);
        loadProducts();
    }

    private void loadProducts() {

        mChangingFaces2.showLoadingView();
        // Created fresh on every load, like the list below, so a reload starts from empty and
        // duplicates nothing.
        final ProductCategory hotCategory = new ProductCategory("热门科目");
        // holds both categories and their products
        final List products = new ArrayList<>();
        // concatMap keeps the order of the categories and of the products inside each, so the list
        // reads category, its products, next category, and so on.
        Subscription subscription = NetRequestManager.getProductCategories()
                .concatMap(new Func1<List<ProductCategory>, Observable<ProductCategory>>() {

                    @Override
                    public Observable<ProductCategory> call(List<ProductCategory> productCategories) {
                        return Observable.from(productCategories);
                    }
                })
                .concatMap(new Func1<ProductCategory, Observable<ProductCategory.ProductBean>>() {

                    @Override
                    public Observable<ProductCategory.ProductBean> call(ProductCategory productCategory) {
                        // The category entry is added before its products are emitted, so it
                        // precedes them in the list.
                        products.add(productCategory);
                        return Observable.from(productCategory.getProducts());
                    }
                })
                .doOnNext(new Action1<ProductCategory.ProductBean>() {

                    @Override
                    public void call(ProductCategory.ProductBean productBean) {
                        products.add(productBean);
                        // Hot products also stay under their own category, so each one appears
                        // twice in the final list.
                        if (productBean.isIsHot()) {
                            hotCategory.getProducts().add(productBean);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the main thread after observeOn and before the subscriber's
                        // onCompleted, so the list is complete when the adapter receives it.
                        // Inserting the products at 0 and then the category at 0 puts the category
                        // ahead of them: with A[a1, a2 hot] and B[b1 hot], [A, a1, a2, B, b1]
                        // becomes [hot, a2, b1, A, a1, a2, B, b1].
                        if (!hotCategory.getProducts().isEmpty()) {
                            products.addAll(0, hotCategory.getProducts());
                            products.add(0, hotCategory);
                        }
                    }
                })
                .subscribe(new SimpleSubscriber<ProductCategory.ProductBean>() {

                    @Override
                    public void onNext(ProductCategory.ProductBean productBean) {

                    }

                    @Override
                    public void onCompleted() {
                        mChangingFaces2.showContentView();
                        productAdapter.setNewData(products);
                        // The count includes category entries; removing all headers first keeps a
                        // reload from adding the search header twice.
                        if (products.size() > 5) {
                            productAdapter.removeAllHeaderView();
                            productAdapter.addHeaderView(searchHeaderView);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The partly built list is dropped; a reload from the error view starts a
                        // fresh one.
                        mChangingFaces2.showNetErrorView();
                    }
                });
        getOnDestoryCencelHelper().add(subscription);

    }

}
