/*
 * Searches news within one channel and lists the results; pulling up at the bottom of the list
 * loads more pages. A search from the enter key or the search button stores the keyword, resets
 * page to 1 and replaces the list with the first page. Each bottom pull raises page and appends
 * that page's results. The ChangingFaces view switches between the loading, empty, error and
 * result states, and its reload action repeats the request for the current page. keyword, page and
 * items are shared between the first-page request and the paging callbacks, and the callbacks
 * compare against them to drop stale replies.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.NewsSearchBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.ui.adapter.NewsSearchAdapter;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.ListUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.StatusBarUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.DisplayUtils;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsSearchActivity extends BaseAnalyticsActivity implements OnErrorReloadListener {


    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Passed by start under "channelId" and sent with every search request; null when the extra is
     * absent.
     */
    String channelId;

    private String keyword;
    /**
     * Number of the last page requested; search sets it to 1 and each bottom pull raises it before
     * the request goes out.
     */
    private int page = 1;
    /**
     * 搜索框
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * 搜索按钮
     */
    @BindView(R.id.tv_search)
    TextView tvSearch;
    /**
     * 取消按钮
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * 加载页面
     */
    @BindView(R.id.changingfaces_news)
    ChangingFaces mChangesFaces;
    /**
     * 下拉刷新进度条
     */
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the results shown by the list; the first page clears and refills it, and later pages
     * are appended.
     */
    private List<NewsFgtBean.NewsItemBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_news_search);
        ButterKnife.bind(this);
        channelId = getIntent().getStringExtra("channelId");
        Logger.debug("TAG", channelId);
        mChangesFaces.setOnErrorReloadListener(this);
        // The screen starts on the first custom view, before any search has run.
        mChangesFaces.setViewStatus(ViewStatus.CustomView1);
        // The refresh layout and the list live inside the success view, so they are looked up
        // there rather than bound by ButterKnife.
        refreshLayout = (SwipyRefreshLayout) mChangesFaces.getView(ViewStatus.SuccessView).findViewById(R.id.swipe_refresh);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setColorSchemeColors(
                container.getResources().getColor(R.color.colorPrimary),
                container.getResources().getColor(R.color.yellow),
                container.getResources().getColor(R.color.purple),
                container.getResources().getColor(R.color.wechatGreen)
        );
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // The keyword and page of this request are captured so the callbacks can tell
                    // whether a newer search or pull has happened since it was sent.
                    final String requestKeyword = keyword;
                    final int requestPage = ++page;
                    ApiService.getService()
                            .search(EverStarApplication.getProductInfo().getProductType(),keyword, UserInfo.getInstance().getPhoneNum(),channelId,requestPage)
                            .enqueue(new Callback<NewsSearchBean>() {
                                @Override
                                public void onFailure(Call<NewsSearchBean> call, Throwable t) {
                                    // The page count is rolled back only if nothing newer has
                                    // moved it. For example, page 2 fails while page is still 2
                                    // and the keyword is unchanged, so page returns to 1 and the
                                    // next pull asks for page 2 again.
                                    if (page == requestPage && TextUtils.equals(requestKeyword, keyword)) {
                                        page--;
                                    }
                                    showErrorStatus();
                                }

                                @Override
                                public void onResponse(Call<NewsSearchBean> call, Response<NewsSearchBean> response) {
                                    NewsSearchBean newsSearch = response.body();
                                    // A reply is dropped when the keyword has changed or page has
                                    // fallen below the requested number. A new search sets page to
                                    // 1, so a late page-2 reply sees 1 < 2 and is ignored.
                                    if (!TextUtils.equals(requestKeyword, keyword) || page < requestPage) {
                                        return;
                                    }
                                    // An empty page means no more results. page goes back by one
                                    // only when no later pull has raised it: two quick pulls leave
                                    // page at 3, and an empty reply for page 2 then leaves it at
                                    // 3.
                                    if (newsSearch == null || ListUtils.isEmpty(newsSearch.getList())){
                                        if (page == requestPage) {
                                            page--;
                                        }
                                        ToastUtil.show(getString(R.string.noMoreItem));
                                    }else {
                                        items.addAll(newsSearch.getList());
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                        mChangesFaces.setViewStatus(ViewStatus.SuccessView);

                                    }

                                }

                            });
                }
                // The spinner is stopped as soon as the request is queued, for either pull
                // direction, without waiting for the reply.
                refreshLayout.setRefreshing(false);
            }
        });
        recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.rv_news_search);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up so the field handles neither,
                // while the search runs only on key down, once per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();//此处为自定义的搜索方法
                    }
                    return true;
                }
                return false;
            }
        });


    }


    /**
     * An empty keyword stops at a toast and leaves the shown results and the page count as they
     * were.
     */
    private void search() {

        keyword = etSearch.getText().toString();
        DisplayUtils.hideSoftInput(NewsSearchActivity.this);
        if(TextUtils.isEmpty(keyword)){
            ToastUtil.show("请输入关键字", Toast.LENGTH_SHORT);
        }else {
            mChangesFaces.setViewStatus(ViewStatus.LoadingView);
            //新的搜索从第一页开始
            page = 1;
            requestSearch();
        }
    }

    public static void start(@NonNull Context context, String channelId) {
        Intent starter = new Intent(context, NewsSearchActivity.class);
        starter.putExtra("channelId",channelId);
        context.startActivity(starter);
    }

    /**
     * Chooses the network-error view when no connection is available and the generic error view
     * otherwise.
     */
    private void showErrorStatus() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mChangesFaces.setViewStatus(ViewStatus.NetErrorView);
        } else {
            mChangesFaces.setViewStatus(ViewStatus.ErrorView);
        }
    }
    /**
     * Requests the current page and, on success, replaces items and sets a new adapter built with
     * the reply's base path; a null body or an empty list shows the empty view instead.
     */
    private void requestSearch() {
        ApiService.getService()
                .search(EverStarApplication.getProductInfo().getProductType(),keyword,UserInfo.getInstance().getPhoneNum(),channelId,page)
                .enqueue(new Callback<NewsSearchBean>() {
                    @Override
                    public void onFailure(Call<NewsSearchBean> call, Throwable t) {
                        showErrorStatus();
                    }

                    @Override
                    public void onResponse(Call<NewsSearchBean> call, Response<NewsSearchBean> response) {
                        NewsSearchBean newsSearch = response.body();
                        if (newsSearch == null || ListUtils.isEmpty(newsSearch.getList())) {
                            //内容为空
                            mChangesFaces.setViewStatus(ViewStatus.EmptyView);
                        } else {
                            //请求数据成功
                            items.clear();
                            items.addAll(newsSearch.getList());
                            recyclerView.setAdapter(new NewsSearchAdapter(items,newsSearch.getBasepath()));
                            recyclerView.getAdapter().notifyDataSetChanged();
                            mChangesFaces.setViewStatus(ViewStatus.SuccessView);

                        }

                    }

                });
    }


    @Override
    public void onReload(ViewStatus viewStatus) {
        // Re-sends the request for the current page. After a failed pull the page was rolled back,
        // so a page-3 failure reloads page 2 and replaces the list with that page alone.
        requestSearch();
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                DisplayUtils.hideSoftInput(NewsSearchActivity.this);
                NewsSearchActivity.this.finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }
}
