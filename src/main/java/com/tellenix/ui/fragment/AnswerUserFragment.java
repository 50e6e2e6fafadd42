/*
 * Lists answer-board questions from one network response, taking either the personal list (type 1)
 * or the favourite list (any other type), as chosen by the "extra_type" argument. loadAnswers
 * drives everything. It clears answerItems, fetches the response and fills the list, then applies
 * the optional chapter filter held in chapterId and subChapterId, and last updates the count label
 * and the ChangingFaces2 state. Swipe refresh, error reload, the chapter dialog, two EventBus
 * strings and successful deletions all lead back into loadAnswers. Item child clicks open a
 * confirm dialog that deletes the question for type 1 or removes the favourite otherwise.
 * onCreateView must bind views and build the adapter before the first load, and onDestroyView
 * undoes the binding and the EventBus registration.
 */
package com.tellenix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.LoadingDialog;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.bean.CodeBean;
import com.tellenix.func.answerboard.AnswerBoardChapterSelectDialog;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.adapter.AnswerFeedAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.ui.widget.AlertDialogs;
import com.tellenix.util.ListUtils;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 答疑版中提问反馈列表
 */

public class AnswerUserFragment extends BaseFragment {
    private String TAG = "AnswerUserFragment";
    private LoadingDialog loadingDialog;
    /**
     * This is one half of the chapter filter pair; when both ids are null or empty, no filtering
     * is done. The chapter dialog sets both together, and swipe refresh or the dialog's clear
     * action resets both to null.
     */
    private String chapterId;
    private String subChapterId;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces;
    @BindView(R.id.rv_answer)
    RecyclerView rvAnswer;
    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;
    @BindView(R.id.tv_select_class)
    TextView tvSelectClass;
    @BindView(R.id.swipeRefreshLayout)
    BaseSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rl_selected)
    RelativeLayout mSelectedLayout;
    /**
     * Backing list handed to AnswerFeedAdapter. loadAnswers refills it in place and then calls
     * notifyDataSetChanged so the adapter shows the new rows.
     */
    ArrayList<AnswerFeedBean> answerItems = new ArrayList<>();
    private AnswerFeedAdapter adapter;
    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the most recent response, stored by onNext and read by onCompleted of the same load.
     */
    private AnswerMainBean answerData;
    private int answerType;
    public static String DELETE_ITEM_EVENT = "delete_user_item";

    /**
     * onCreateView reads the type back, and a missing value counts as 1.
     */
    public static AnswerUserFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        AnswerUserFragment fragment = new AnswerUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after ButterKnife binding, since it uses the bound views, and before any delete or
     * unfavourite, since both show loadingDialog.
     */
    private void initListeners() {
        loadingDialog = new LoadingDialog(getContext());
        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus state) {
                // Runs after the error or net-error view: resets the chapter label and reruns the
                // full load.
                tvSelectClass.setText(getString(R.string.answer_select_class));
                loadAnswers();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh also drops the chapter filter, so the whole list comes back.
                chapterId = null;
                subChapterId = null;
                tvSelectClass.setText(getString(R.string.answer_select_class));
                loadAnswers();
            }
        });

    }

    /**
     * Narrows answerItems in place to items whose getCharpterid equals subChapterId and whose
     * getCharpteridTwo equals chapterId; both must match. If both ids are null or empty, the list
     * is left as it is. Example: with chapterId "3" and subChapterId "7", an item with
     * getCharpterid "7" and getCharpteridTwo "3" stays, and one with "7" and "4" is dropped.
     * Callers notify the adapter afterwards.
     */
    private void filterByChapter(String chapterId, String subChapterId) {
        if (TextUtils.isEmpty(chapterId) && TextUtils.isEmpty(subChapterId)) {
            return;
        }
        ArrayList<AnswerFeedBean> newList = new ArrayList<>();
        for (AnswerFeedBean item : answerItems) {
            if (item.getCharpterid().equals(subChapterId) && item.getCharpteridTwo().equals(chapterId)) {
                newList.add(item);
            }
        }
        // Clearing and refilling keeps answerItems the same object that was passed to the adapter.
        answerItems.clear();
        answerItems.addAll(newList);
    }

    private void setupRecyclerView() {
        adapter = new AnswerFeedAdapter(answerItems, getContext(), answerType);
        // Child clicks ask for confirmation first. Type 1 deletes the question through
        // deleteAnswer; any other type removes the favourite through cancelFavorite. The item is
        // read before the dialog opens, so the confirm action acts on the row that was clicked.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final AnswerFeedBean item = (AnswerFeedBean) adapter.getItem(position);
                if (answerType == 1) {
                    AlertDialogs.showDialog(getContext(), -1, "提示", "确认删除该问题么?", "确认", "取消", new Runnable() {
                        @Override
                        public void run() {
                            deleteAnswer(item);
                        }
                    });
                } else {
                    AlertDialogs.showDialog(getContext(), -1, "提示", "确认取消收藏该问题么?", "确认", "取消", new Runnable() {
                        @Override
                        public void run() {
                            cancelFavorite(getContext(), item);
                        }
                    });
                }

            }
        });
        // A new view needs its own layout manager; one manager can't serve two RecyclerViews.
        layoutManager = new LinearLayoutManager(getContext());
        rvAnswer.setLayoutManager(layoutManager);
        rvAnswer.setAdapter(adapter);
    }

    private void loadAnswers() {
        // Each call clears the list and fetches the whole response again; chapter filtering
        // happens afterwards, on the device.
        getCompositeSubscription().add(NetRequestManager.getAnswerMain()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Stops the pull-to-refresh spinner on both completion and error.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the stream is subscribed, before any result arrives, so old
                        // rows vanish straight away. It needs adapter to exist, which is why
                        // setupRecyclerView runs before the first load.
                        answerItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                })
                .subscribe(new SimpleSubscriber<AnswerMainBean>() {
                    public void setAnswerMain(AnswerMainBean bean) {
                        answerData = bean;
                    }

                    @Override
                    public void onCompleted() {
                        // Success is the code "200". Any other code, or no response at all, shows
                        // the net-error view and leaves the list empty.
                        if (answerData != null && answerData.getCode().equals("200")) {
                            if (answerType == 1) {
                                // Type 1 hides the chapter selector, so no filter can be chosen
                                // for that list; other types show it.
                                mSelectedLayout.setVisibility(View.GONE);
                                if (!ListUtils.isEmpty(answerData.getMy())) {
                                    answerItems.addAll(answerData.getMy());
                                    mChangeFaces.showContentView();
                                } else {
                                    mChangeFaces.showEmptyView();
                                }
                            } else {
                                mSelectedLayout.setVisibility(View.VISIBLE);
                                if (!ListUtils.isEmpty(answerData.getFavorite())) {
                                    answerItems.addAll(answerData.getFavorite());
                                    mChangeFaces.showContentView();
                                } else {
                                    mChangeFaces.showEmptyView();
                                }
                            }
                            // Filtering runs after the empty check, so a non-empty list can still
                            // end up empty here, and updateCountView then switches to the empty
                            // view. Example: three favourites, none in the chosen chapter, give a
                            // count of 0 and the empty view.
                            filterByChapter(chapterId, subChapterId);
                            updateCountView();
                            adapter.notifyDataSetChanged();
                        } else {
                            mChangeFaces.showNetErrorView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stream failures arrive here and never reach onCompleted, so the list
                        // stays cleared and the generic error view is shown.
                        mChangeFaces.showErrorView();
                    }

                    @Override
                    public void onNext(AnswerMainBean answerMainBean) {
                        // Only stores the response; all UI work waits for onCompleted.
                        setAnswerMain(answerMainBean);
                    }
                }));
    }


    private void updateCountView() {
        // Fills the answer_my_collection_count text with the list size after filtering.
        tvQuestionNum.setText(String.format(getString(R.string.answer_my_collection_count), answerItems.size()));
        if (ListUtils.isEmpty(answerItems)) {
            mChangeFaces.showEmptyView();
        }
    }

    /**
     * The server call returns a Boolean success flag. On true it posts DELETE_ITEM_EVENT and
     * reloads; on false it shows a toast. The loading dialog is closed inside handleResult, or on
     * an error.
     */
    public void cancelFavorite(final Context context, final AnswerFeedBean item) {

        // Sends the unfavourite request off the main thread and handles the Boolean on the main
        // thread. The loading dialog appears as soon as the request is subscribed.
        getCompositeSubscription().add(NetRequestManager.checkDeleteSuccess(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.setMessage("正在删除中...");
                        loadingDialog.show();
                    }
                })
                .subscribe(new SimpleSubscriber<Boolean>() {
                    public void handleResult(Boolean isSuccess) {
                        if (isSuccess) {
                            // This fragment's own onMessageEvent ignores DELETE_ITEM_EVENT, so the
                            // refresh here comes only from the loadAnswers call below.
                            EventBus.getDefault().post(DELETE_ITEM_EVENT);
                            Log.d(TAG, "haha");
                            loadAnswers();

                        } else {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        handleResult(isSuccess);
                    }
                }));
    }

    public void deleteAnswer(AnswerFeedBean item) {
        // Deletes one of the user's own questions. toSingle requires the stream to emit exactly
        // one CodeBean; anything else goes to onError. doOnTerminate closes the loading dialog on
        // both outcomes.
        getCompositeSubscription().add(NetRequestManager
                .fetchCodeById(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.setMessage("正在删除中...");
                        loadingDialog.show();
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })
                .toSingle()
                .subscribe(new SingleSubscriber<CodeBean>() {

                    public void handleCode(CodeBean codeBean) {
                        // The constant comes first, so a null code counts as failure instead of
                        // throwing.
                        if ("200".equals(codeBean.getCode())) {
                            // Same broadcast and reload as after an unfavourite.
                            EventBus.getDefault().post(DELETE_ITEM_EVENT);
                            loadAnswers();

                        } else {
                            Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(CodeBean codeBean) {
                        handleCode(codeBean);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String type) {
        // ThreadMode.MAIN delivers events on the main thread, so the reload can touch views. Only
        // these two strings trigger a reload; any other String posted on the default bus is
        // ignored.
        if (TextUtils.equals(type, "ANSWER_BOARD_COLLECTION_COUNT_CHANGE") || TextUtils.equals(type, "post_question_success")) {
            loadAnswers();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_answer, container, false);
        // Views must be bound before anything below touches them.
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        answerType = getArguments().getInt("extra_type", 1);
        // The adapter must exist before loadAnswers, whose doOnSubscribe calls
        // notifyDataSetChanged. The listeners must exist before any click needs loadingDialog.
        setupRecyclerView();
        initListeners();
        loadAnswers();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the register call in onCreateView, so each new view registers afresh.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_select_class)
    public void onViewClicked() {

        // Opens the chapter dialog with the current chapterId preselected. Both callbacks reload
        // the full list, so the new filter, or no filter, is applied in onCompleted.
        AnswerBoardChapterSelectDialog.show(getContext(), chapterId, new AnswerBoardChapterSelectDialog.OnChapterSelectListener() {
            @Override
            public void onCleared() {
                chapterId = null;
                subChapterId = null;
                tvSelectClass.setText(getString(R.string.answer_select_class));
                loadAnswers();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSelected(@NonNull String mainId, @NonNull String mainTitle, @NonNull String subId, @NonNull String subTitle) {
                chapterId = mainId;
                subChapterId = subId;
                // The label shows the main and sub titles separated by a tab.
                tvSelectClass.setText(mainTitle + "\t" + subTitle);
                loadAnswers();
            }
        });
    }
}
