/*
 * Searches the answer board for a keyword and lists the matches. A search starts from the search
 * text, the keyboard's search action or the reload of the error view, and all three end in
 * search(). search() cancels any earlier request, shows loading, and replaces the list with the
 * new page. ChangingFaces2 switches between loading, content, empty and network-error views. The
 * answers list is shared with the adapter, so it is changed in place and the adapter is notified.
 */
package com.tellenix.func.answerboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.adapter.AnswerBoardDataAdapter;
import com.tellenix.util.ListUtils;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.util.tools.DisplayUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 搜索答疑板: 输入关键字,列出问题或回复中含有它的问题
 */
public class AnswerBoardSearchActivity extends BaseAnalyticsActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.change_face)
    ChangingFaces2 changeFace;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.et_search)
    EditText editText;
    private Unbinder unbinder;
    /**
     * Shared with the adapter, so it must be changed in place and never reassigned.
     */
    private final ArrayList<AnswerFeedBean> answers = new ArrayList<>();
    private AnswerBoardDataAdapter adapter;
    private Subscription searchSubscription;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AnswerBoardSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_board_search);
        unbinder = ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnswerBoardDataAdapter(answers, this);
        adapter.bindToRecyclerView(recyclerView);
        changeFace.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                // Reload repeats the search with the text now in the box and skips the empty check
                // done in onSearchClicked.
                search();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClicked();
                    return true;
                }
                return false;
            }
        });
        // Starts on the content view, which stays empty until the first search.
        changeFace.showContentView();
    }

    @OnClick(R.id.iv_back)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_search)
    void onSearchClicked() {
        // Blank or whitespace-only input shows a toast and sends no request.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.show("请输入要搜索的内容", true);
            return;
        }
        DisplayUtils.hideSoftInput(this);
        search();
    }

    private void search() {
        // Dropping the previous request keeps a slow earlier response from overwriting newer
        // results.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        changeFace.showLoadingView();
        // Sends the same trimmed text that onSearchClicked checked; results come back on the main
        // thread because the callbacks touch views.
        searchSubscription = NetRequestManager.searchAnswerBoard(editText.getText().toString().trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<AnswerBoardPageBean>() {
                    @Override
                    public void onNext(AnswerBoardPageBean pageBean) {
                        // Cleared before adding, so each search replaces the results instead of
                        // appending to them.
                        answers.clear();
                        if (!ListUtils.isEmpty(pageBean.getRes())) {
                            answers.addAll(pageBean.getRes());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view covers both a null and an empty result list.
                        if (answers.isEmpty()) {
                            changeFace.showEmptyView();
                        } else {
                            changeFace.showContentView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first; then the error view offers a reload.
                        super.onError(e);
                        changeFace.showNetErrorView();
                    }
                });
        getOnDestoryCencelHelper().add(searchSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the ButterKnife views after the base class's onDestroy has run.
        unbinder.unbind();
    }
}
