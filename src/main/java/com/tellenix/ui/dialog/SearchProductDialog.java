/*
 * Searches a product catalogue loaded from the app assets as the user types, and shows the best
 * matches in a dialog list. Each text change calls search, which cancels the previous query and,
 * on a computation thread, loads and caches the product list when it is not yet loaded. It then
 * scores every product by how many query characters appear in its label, sorts the results and
 * keeps the top eight, and delivers them to the adapter on the main thread. Tapping a result
 * dismisses the dialog and reports its type and name to the registered listener; tapping empty
 * list space or the back view just dismisses.
 */
package com.tellenix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.tellenix.bean.ProductCategory;
import com.tellenix.global.AppProductManager;
import com.tellenix.util.JsonUtil;
import com.tellenix.util.StreamUtils;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.util.tools.DisplayUtils;
import com.sytatia.escode.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SearchProductDialog extends BaseDialogFragment {

    public static final String TAG = "SearchProductDialog";
    /**
     * Created with the dialog and reused across searches; each search replaces its whole data set.
     */
    private SearchResultAdapter adapter = new SearchResultAdapter();
    /**
     * The pipeline of the latest search, kept so the next keystroke can cancel it.
     */
    private Subscription subscription;

    @BindView(R.id.iv_back)
    View mIvBack;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Loaded on the first non-empty search and reused by later searches; it is written on the
     * computation thread.
     */
    private ArrayList<ProductCategory.ProductBean> productList;
    Unbinder unbinder;

    /**
     * Shows the dialog under TAG with empty arguments and returns it so the caller can chain
     * setOnProductSelectListener.
     */
    public static SearchProductDialog showDialog(FragmentManager fragmentManager) {
        Bundle arguments = new Bundle();

        SearchProductDialog dialog = new SearchProductDialog();
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    private void search(String keyword) {
        // Cancelling first means the results of an older, slower search cannot overwrite those of
        // the newer keyword.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // An empty keyword clears the list without running the pipeline. A keyword of only spaces
        // is not empty here: it trims to nothing and gives no query characters, so every item is
        // filtered out and the list ends up empty.
        if (TextUtils.isEmpty(keyword)) {
            adapter.setNewData(null);
        } else {
            // The query is matched one character at a time, in any order, against the label. For
            // example "ab" becomes ["a", "b"]. The label is lowercased while matching, so letters
            // match regardless of case.
            String query = keyword.trim().toLowerCase();
            // Repeated characters stay as separate entries, so "aa" counts twice against a label
            // that contains one "a".
            final ArrayList<String> queryList = new ArrayList<>();
            for (char c : query.toCharArray()) {
                queryList.add(String.valueOf(c));
            }

            subscription = rx.Observable
                    .create(new rx.Observable.OnSubscribe<List<ProductCategory.ProductBean>>() {
                        @Override
                        public void call(Subscriber<? super List<ProductCategory.ProductBean>> subscriber) {
                            try {
                                // The asset is parsed only while the cache is empty, so later
                                // searches skip the file read.
                                if (productList == null) {
                                    InputStream inputStream = getContext().getAssets().open("allProductList.json");
                                    Type type = new TypeToken<List<ProductCategory.ProductBean>>() {
                                    }.getType();
                                    String json;
                                    json = StreamUtils.readString(inputStream);
                                    String json1 = json;
                                    productList = new ArrayList<>(JsonUtil.fromJson(json1, type));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The whole list is emitted as one value and then split into single
                            // products by the flatMap below.
                            subscriber.onNext(productList);
                            subscriber.onCompleted();
                        }
                    }).flatMap(new Func1<List<ProductCategory.ProductBean>, Observable<ProductCategory.ProductBean>>() {
                        @Override
                        public Observable<ProductCategory.ProductBean> call(List<ProductCategory.ProductBean> allProductBeans) {
                            return Observable.from(allProductBeans);
                        }
                    }).map(new Func1<ProductCategory.ProductBean, SearchItem>() {
                        @Override
                        public SearchItem call(ProductCategory.ProductBean productBean) {
                            // Worked example: the name "Alpha" with the type "XY" gives the label
                            // "Alpha(xy)". The bare name goes into extras for sorting and for the
                            // listener.
                            SearchItem item = new SearchItem();
                            item.productType = productBean.getProductType();
                            item.extras.putString("name", productBean.getSampleName());
                            item.label = MessageFormat.format("{0}({1})", productBean.getSampleName(), productBean.getProductType().toLowerCase());
                            return item;
                        }
                    }).doOnNext(new Action1<SearchItem>() {
                        @Override
                        public void call(SearchItem searchItem) {
                            // For each query character, indices records its first position in the
                            // label, or -1, and matchCount counts the characters found; order and
                            // adjacency are not checked.
                            String label = searchItem.label.toLowerCase();
                            for (int i = 0, size = queryList.size(); i < size; i++) {
                                String q = queryList.get(i);
                                int index = label.indexOf(q);
                                searchItem.indices.add(index);
                                if (index >= 0) {
                                    searchItem.matchCount++;
                                }
                            }
                        }
                    }).filter(new Func1<SearchItem, Boolean>() {
                        @Override
                        public Boolean call(SearchItem searchItem) {
                            // Only labels that contain at least one query character survive.
                            return searchItem.matchCount > 0;
                        }
                    }).sorted(new Func2<SearchItem, SearchItem, Integer>() {
                        @Override
                        public Integer call(SearchItem left, SearchItem right) {
                            // A higher matchCount sorts first; for example, counts 2 and 3 give a
                            // diff of 1, which places the right item ahead.
                            int diff = right.matchCount - left.matchCount;

                            if (diff == 0) {
                                String leftName = left.extras.getString("name");
                                String rightName = right.extras.getString("name");
                                // On equal counts the shorter name comes first; if either name is
                                // missing, the tie stays 0.
                                if (leftName != null && rightName != null) {
                                    diff = leftName.length() - rightName.length();
                                }
                            }

                            return diff;
                        }
                    }).take(8)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber() {
                        // The subscriber gathers at most eight items, because take(8) runs after
                        // the full sort, and hands them to the adapter in one setNewData call when
                        // the stream completes. Loading and scoring run on the computation
                        // scheduler, and delivery runs on the main thread.
                        private final List<SearchItem> items = new ArrayList<>();

                        public void add(SearchItem item) {
                            items.add(item);
                        }

                        @Override
                        public void onCompleted() {
                            adapter.setNewData(items);
                        }

                        @Override
                        public void onNext(Object o) {
                            add((SearchItem) o);
                        }
                    });

            getSubscriptions().add(subscription);
        }
    }

    public SearchProductDialog setOnProductSelectListener(OnProductSelectListener listener) {
        this.listener = listener;
        return this;
    }

    private OnProductSelectListener listener;

    /**
     * Every dismissal, including those from result taps and the empty-area tap, also hides the
     * soft keyboard.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        DisplayUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses STYLE_NO_TITLE with a DialogWhenLarge theme; onCreateView then clears the window
        // background and sets the popup animation.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_DialogWhenLarge_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be bound before onViewCreated uses the fields; onDestroyView releases the
        // binding.
        final View root = inflater.inflate(R.layout.fragment_search_product, container, false);
        unbinder = ButterKnife.bind(this, root);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().requestWindowFeature(11);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the view fields, so they must not be touched after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DisplayUtils.hideSoftInput(getActivity());
            }
        });

        // The hint text is coloured through a span that covers its full length.
        SpannableString searchHint = new SpannableString("请输入要查找的科目");
        searchHint.setSpan(new ForegroundColorSpan(0x5DFFFFFF), 0, searchHint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSearchView.setQueryHint(searchHint);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, since results already follow each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change, including deleting back to empty, reruns the search; returning
                // false leaves the SearchView's default handling in place.
                search(newText);
                return false;
            }
        });

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets the SearchView perform its normal close behaviour.
                return false;
            }
        });

        // A single tap that lands on no child row, such as the blank area below the results,
        // closes the dialog.
        final GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mRecyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The detector only watches; returning false keeps the touch flowing to the rows,
                // so item clicks still work.
                tapDetector.onTouchEvent(e);
                return false;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private class SearchResultAdapter extends BaseQuickAdapter {

        public SearchResultAdapter() {
            super(R.layout.item_product_search);
            // With no listener set, tapping a result does nothing, not even dismissing.
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (listener != null) {
                        dismiss();
                        // The tapped SearchItem supplies its type and the plain name saved in
                        // extras, not the displayed label.
                        SearchItem item = (SearchItem) getItem(position);
                        listener.onProductSelected(item.productType, item.extras.getString("name"));
                    }
                }
            });
        }

        protected void bindItem(final BaseViewHolder holder, final SearchItem item) {
            // Labels are shown upper-cased, and the product equal to AppProductManager's current
            // one is coloured blue while the others are white.
            holder.setText(R.id.text, item.label.toUpperCase());
            if (TextUtils.equals(item.productType, AppProductManager.getCurrentProduct().getProductType())) {
                holder.setTextColor(R.id.text, getResources().getColor(R.color.textColorBlue));
            } else {
                holder.setTextColor(R.id.text, getResources().getColor(R.color.textColorWhite));
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (SearchItem) item);
        }
    }

    public interface OnProductSelectListener {
        void onProductSelected(String productType, String productName);
    }

    /**
     * A per-result record built by the pipeline; indices and matchCount are filled in during
     * scoring.
     */
    public class SearchItem {
        public String productType;
        public String label;
        public final List<Integer> indices = new ArrayList<>();
        public int matchCount;
        public final Bundle extras = new Bundle();
    }
}
