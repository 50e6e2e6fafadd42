/*
 * Shows a paged list of answer feeds for one question type, fetched with a class id and chapter id
 * picked in a dialog; both ids are null until a choice is made. loadFirstPage restarts at page one
 * and replaces the list, and loadNextPage appends the page numbered by pageNumber. Both fetch
 * through NetRequestManager.getAnswerBoardPage and observe results on the main thread, sharing the
 * answers list and pageNumber. View inflation, pull-to-refresh and both dialog outcomes restart
 * from page one, while the adapter's load-more callback drives loadNextPage.
 */
package com.tellenix.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.ChangingFaces2;
import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.func.answerboard.AnswerBoardChapterSelectDialog;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.adapter.AnswerBoardDataAdapter;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.util.ListUtils;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.util.tools.DisplayUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * desc 答疑列表页面
 */

public class AnswerBoardListFragment extends DeferredViewStubFragment {
    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;
    @BindView(R.id.tv_select_class)
    TextView tvSelectedClass;
    @BindView(R.id.rl_selected)
    RelativeLayout mSelectedLayout;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces;
    @BindView(R.id.swipeRefreshLayout)
    BaseSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_answer)
    RecyclerView mRecyclerView;
    /**
     * Argument key for the question type; newInstance writes it and onViewInflated reads it back.
     */
    public static final String EXTRA_QUESTION_TYPE = "extra_question_type";
    Unbinder unbinder;

    /**
     * Null until a chapter is chosen in the dialog and reset to null when the choice is cleared;
     * passed unchanged to every page request, as is classId.
     */
    private String chapterId;
    private String classId;


    /**
     * Number of the next page to request. For example, a completed first page moves it from 1 to
     * 2, and a non-empty second page moves it to 3; an empty or failed next page leaves it
     * unchanged.
     */
    private int pageNumber = 1;
    private String logTag = AnswerBoardListFragment.class.getSimpleName();

    private final ArrayList<AnswerFeedBean> answers = new ArrayList<>();
    private AnswerBoardDataAdapter adapter = null;
    /**
     * One subscription per request kind, so a new first-page load cancels only an earlier
     * first-page load, and a new load-more cancels only an earlier load-more.
     */
    private Subscription loadSubscription;
    private Subscription loadMoreSubscription;
    /**
     * 题目类型
     */
    private int questionType = -1;

    /**
     * Stores the question type in the arguments bundle, which the framework keeps across fragment
     * re-creation, instead of in a field.
     */
    public static AnswerBoardListFragment newInstance(int questionType) {

        Bundle args = new Bundle();
        AnswerBoardListFragment fragment = new AnswerBoardListFragment();
        args.putInt(EXTRA_QUESTION_TYPE, questionType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Animates the view's height in pixels from from to to over 150 ms by rewriting its layout
     * params on every frame; the cast requires LinearLayout params, otherwise the first update
     * throws ClassCastException.
     */
    private void animateHeight(final View viewToUpdate, int from, int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewToUpdate
                    .getLayoutParams();
                layoutParams.height = val;
                viewToUpdate.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(150);
        valueAnimator.start();
    }

    /**
     * 重新加载首页数据
     */
    private void loadFirstPage() {
        pageNumber = 1;
        // Cancels an earlier first-page request that is still running, so its late result cannot
        // overwrite the one started here.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = NetRequestManager.getAnswerBoardPage(classId, chapterId, pageNumber, questionType)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(new Action0() {
                @Override
                public void call() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            })
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    answers.clear();
                }
            })
            .subscribe(new SimpleSubscriber() {
                public void onPage(AnswerBoardPageBean pageBean) {
                    List<AnswerFeedBean> answerFeedBeanList = pageBean.getRes();
                    // An empty or missing result leaves answers as cleared at subscribe time,
                    // which onCompleted then turns into the empty view.
                    if (!ListUtils.isEmpty(answerFeedBeanList)) {
                        answers.clear();
                        answers.addAll(answerFeedBeanList);
                    }
                    // The count label is filled from the page's num value through a format string
                    // resource, whatever the size of the list.
                    tvQuestionNum.setText(String.format(getString(R.string.answer_user_question_count), pageBean.getNum()));

                }

                @Override
                public void onCompleted() {
                    // Advanced even when the page was empty, so the next load-more asks for page
                    // 2.
                    pageNumber++;
                    if (answers.isEmpty()) {
                        mChangeFaces.showEmptyView();
                    } else {
                        adapter.notifyDataSetChanged();
                        mChangeFaces.showContentView();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    // After an error onCompleted does not run, so pageNumber stays at 1 and the
                    // network error view replaces the loading view.
                    mChangeFaces.showNetErrorView();
                }

                @Override
                public void onNext(Object o) {
                    // onNext receives Object, so each item is cast to the page bean; an item of
                    // any other type would throw here.
                    onPage((AnswerBoardPageBean) o);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    mChangeFaces.showLoadingView();
                }
            });
        getCompositeSubscription().add(loadSubscription);
    }


    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Cancels an unfinished load-more, so two results for the same page cannot both be
        // appended.
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }
        loadMoreSubscription = NetRequestManager.getAnswerBoardPage(classId, chapterId, pageNumber, questionType)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(new Action0() {
                @Override
                public void call() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            })
            .subscribe(new SimpleSubscriber() {
                // Holds the page's items until onCompleted decides between appending and ending
                // load-more; it stays null if no item arrives.
                List<AnswerFeedBean> pendingAnswers;


                public void onPage(AnswerBoardPageBean pageBean) {
                    pendingAnswers = pageBean.getRes();
                }

                @Override
                public void onCompleted() {

                    // Only a non-empty page advances pageNumber and appends. Example: with
                    // pageNumber 2 and five items returned, the list grows by five, pageNumber
                    // becomes 3 and loadMoreComplete lets the adapter request again; an empty or
                    // null list calls loadMoreEnd instead.
                    if (!ListUtils.isEmpty(pendingAnswers)) {
                        pageNumber++;
                        answers.addAll(pendingAnswers);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    // pageNumber is not advanced, so the next load-more after loadMoreFail asks
                    // for the same page again.
                    adapter.loadMoreFail();
                }

                @Override
                public void onNext(Object o) {
                    onPage((AnswerBoardPageBean) o);
                }

            });
        getCompositeSubscription().add(loadMoreSubscription);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_answer;
    }

    @Override
    protected void onViewInflated(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Read before loadFirstPage below because every page request passes questionType;
        // getArguments returns null, and this line throws, if the fragment was created without
        // arguments.
        questionType = getArguments().getInt(EXTRA_QUESTION_TYPE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and redraws right away, so the old items disappear while the
                // new first page is fetched.
                answers.clear();
                adapter.notifyDataSetChanged();
                loadFirstPage();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AnswerBoardDataAdapter(answers, getActivity());
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEnableLoadMore(true);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, mRecyclerView);
        // Started last, because its callbacks touch both the bound views and the adapter created
        // above.
        loadFirstPage();
    }


    /**
     * Posted to the swipe layout so that the check and the animation run later on the UI thread;
     * isShown is true only when the bar and all its ancestors are visible, and the height goes
     * from 32 dp, converted to pixels, down to 0.
     */
    public void hideSelectedLayout() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                if (mSelectedLayout.isShown()) {
                    animateHeight(mSelectedLayout, DisplayUtils.dp2px(getContext(), 32.0F), 0);
                    mSelectedLayout.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Mirror of hideSelectedLayout: if the bar is not shown, its height is animated from 0 to 32
     * dp in pixels and it is made visible.
     */
    public void showSelectedLayout() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!mSelectedLayout.isShown()) {
                    animateHeight(mSelectedLayout, 0, DisplayUtils.dp2px(getContext(), 32.0F));
                    mSelectedLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onViewInflated, so it is null if the view was never inflated.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each dialog outcome updates both ids and the label, then reloads from page one, so the list
     * is fetched again with the new selection.
     */
    @OnClick(R.id.rl_selected)
    public void onViewClicked() {
        AnswerBoardChapterSelectDialog.show(getContext(), chapterId, new AnswerBoardChapterSelectDialog.OnChapterSelectListener() {
            @Override
            public void onSelected(@NonNull String classId, @NonNull String className, @NonNull String chapterId, @NonNull String chapterName) {
                // Qualified with the outer class because the callback's parameters shadow the
                // fields of the same names.
                AnswerBoardListFragment.this.chapterId = chapterId;
                AnswerBoardListFragment.this.classId = classId;
                tvSelectedClass.setText(className + " " + chapterName);
                loadFirstPage();
            }

            @Override
            public void onCleared() {
                AnswerBoardListFragment.this.chapterId = null;
                AnswerBoardListFragment.this.classId = null;
                tvSelectedClass.setText(R.string.answer_select_class);
                loadFirstPage();
            }
        });
    }

}
