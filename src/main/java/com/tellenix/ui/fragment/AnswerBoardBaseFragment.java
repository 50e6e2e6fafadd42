/*
 * Abstract base fragment that binds a question-count label, a state-switching view, a
 * swipe-refresh layout and a list through ButterKnife once the deferred layout is inflated. It
 * then wires pull-to-refresh and load-more to hooks that subclasses supply. getLayoutResId
 * forwards to inflateOnce, so each subclass picks the layout. refresh and createPlaceholder
 * receive the two user actions. The answers list lives here and is handed to the adapter, which is
 * built only after binding.
 */
package com.tellenix.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.ChangingFaces2;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.ui.adapter.AnswerBoardDataAdapter;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.sytatia.escode.R;

import java.util.ArrayList;

@Deprecated
public abstract class AnswerBoardBaseFragment extends DeferredViewStubFragment {
    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces;
    @BindView(R.id.swipeRefreshLayout)
    BaseSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_answer)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    private int pageNumber = 1;
    private String logTag = AnswerBoardListFragment.class.getSimpleName();

    /**
     * Handed to the adapter in onViewInflated; being final, the reference passed there cannot be
     * swapped afterwards.
     */
    private final ArrayList<AnswerFeedBean> answers = new ArrayList<>();
    private AnswerBoardDataAdapter adapter = null;


    @Override
    protected int getLayoutResId() {
        // Delegates to the subclass, so the shared binding code below works with whatever layout
        // it returns, as long as that layout contains the four bound ids.
        return inflateOnce();
    }

    @Override
    protected void onViewInflated(View view) {
        // Binding must come first: the listener and adapter setup below dereference the injected
        // views, which stay null until bind runs.
        unbinder = ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AnswerBoardDataAdapter(answers, getActivity());
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEnableLoadMore(true);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                Log.d(logTag, "更多了");
                // Load-more requests go to the subclass hook createPlaceholder rather than being
                // handled here.
                createPlaceholder();
            }
        }, mRecyclerView);
    }


    abstract protected void refresh();

    abstract protected void createPlaceholder();

    /**
     * @return 布局对应的layoutId
     */
    public abstract int inflateOnce();
}
