/*
 * List-style page base: onCreateView wraps the subclass content in a SwipyRefreshLayout,
 * optionally under a header, and stacks a hidden empty/error view above it in a FrameLayout.
 * Loading goes through PageLoadingTask, which runs via ThreadUtil: it calls getFirstLoadData,
 * getRefreshData or getMoreData, turns the result into a PageStatus and posts view updates through
 * handler. A top pull refreshes and a bottom pull loads more. The first load starts from
 * onViewCreated when autoLoad is set, otherwise from loadFirstPage. The loading flag, cleared in
 * onDestroyView, makes a task that finishes after the view is gone skip its update.
 */
package com.tellenix.mvp.presenter.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.enumerate.LoadingType;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.enumerate.PageStatus;
import com.tellenix.util.Logger;
import com.tellenix.util.ThreadUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.List;
import java.util.Map;

public abstract class SwipeRefreshFragment extends BaseFragment
        implements SwipyRefreshLayout.OnRefreshListener {


    private View contentView;
    private View emptyView;
    TextView errorText;
    /**
     * True while a task is running; clearing it in onDestroyView makes an in-flight task skip
     * updateView.
     */
    private boolean loading;
    /**
     * When false, a failed first load leaves the content visible instead of showing the empty
     * view.
     */
    public boolean showErrorPage = true;
    /**
     * When false, the subclass must call loadFirstPage itself.
     */
    public boolean autoLoad = true;
    public SwipyRefreshLayout refreshLayout;
    /**
     * Shared MATCH_PARENT params reused for the content, the refresh layout and the empty view.
     */
    public ViewGroup.LayoutParams layoutParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle saveState);

    /**
     * 自定义的空页面,不为null时替换默认的空页面
     *
     * @return 默认返回null
     */
    public View getCustomEmptyView() {
        return null;
    }


    public abstract Object getRefreshData();

    public abstract Object getFirstLoadData();

    /**
     * Returns null by default, which checkStatus treats as Error, so load-more changes nothing
     * unless this is overridden.
     */
    public Object getMoreData() {
        return null;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP refreshes and BOTTOM loads more. onCreateView sets the direction to TOP only, so
        // BOTTOM fires only if the direction is changed elsewhere.
        switch (direction) {
            case TOP:
                ThreadUtil.execute(new PageLoadingTask(LoadingType.Refreshing));
                break;
            case BOTTOM:
                ThreadUtil.execute(new PageLoadingTask(LoadingType.LoadingMore));
                break;
        }
    }

    protected abstract void onDataLoaded();

    protected abstract void onRefreshSuccess();

    protected void onLoadMoreSuccess() {

    }

    public View getHeaderView() {
        return null;
    }

    private LinearLayout headerContainer;

    public abstract CharSequence getEmptyMessage();

    protected void loadFirstPage() {
        ThreadUtil.execute(new PageLoadingTask(LoadingType.FirstLoading));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parents, Bundle saveState) {
        Logger.debug("onCreateView", "执行了" + getClass().getName());
        refreshLayout = new SwipyRefreshLayout(parents.getContext());
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setColorSchemeColors(parents.getResources().getColor(R.color.colorPrimary),
                parents.getResources().getColor(R.color.yellow),
                parents.getResources().getColor(R.color.purple),
                parents.getResources().getColor(R.color.wechatGreen));
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setOnRefreshListener(this);
        contentView = createContentView(inflater, parents, saveState);

        refreshLayout.addView(contentView,layoutParams);

        // Inflated without a parent, then added to the frame after the refresh layout so that it
        // draws above the content.
        emptyView = inflater.inflate(R.layout.page_empty_swipe_refresh_fragment,
                null);
        errorText = (TextView) emptyView.findViewById(R.id.tv_error);
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the spinner and reruns the first load, which decides again between
                // the content and the empty view.
                refreshLayout.setRefreshing(true);
                ThreadUtil.execute(new PageLoadingTask(LoadingType.FirstLoading));
            }
        });
        FrameLayout wrapContainer = new FrameLayout(parents.getContext());
        if (getHeaderView() == null) {
            wrapContainer.addView(refreshLayout, layoutParams);
        } else {
            // With a header, a vertical LinearLayout puts it at wrap height above the refresh
            // layout; only the view from the second getHeaderView call is added.
            headerContainer = new LinearLayout(parents.getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            headerContainer.addView(getHeaderView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            headerContainer.addView(refreshLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            wrapContainer.addView(headerContainer);
        }
        // A custom view replaces the default only after errorText was taken from the default, so
        // the retry click and message text stay on the default layout.
        if (getCustomEmptyView() != null) {
            emptyView = getCustomEmptyView();
        }
        emptyView.setVisibility(View.GONE);
        wrapContainer.addView(emptyView, layoutParams);
        wrapContainer.setBackgroundResource(android.R.color.white);
        return wrapContainer;
    }

    @Override
    public void onDestroyView() {
        loading = false;
        super.onDestroyView();
        // Drops pending delayed runnables posted on handler so they do not touch the views of a
        // destroyed page.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (autoLoad) {
            ThreadUtil.execute(new PageLoadingTask(LoadingType.FirstLoading));
        }
    }

    class PageLoadingTask implements Runnable {

        private LoadingType loadingType = LoadingType.FirstLoading;

        public PageLoadingTask(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        protected PageStatus fetchStatus(LoadingType loadingType) {
            // The argument is only null-checked; the loader is chosen from the task's own
            // loadingType, and a type with no case leaves Error.
            if (loadingType == null) {
                throw new IllegalArgumentException("PageLoadingAsyncTask params can not be null");
            }
            PageStatus pageStatus = PageStatus.Error;
            switch (this.loadingType) {
                case FirstLoading:
                    pageStatus = loadFirstPageStatus();
                    break;
                case Refreshing:
                    pageStatus = loadRefreshStatus();
                    break;
                case LoadingMore:
                    pageStatus = loadMoreStatus();
                    break;
            }
            return pageStatus;
        }

        public PageStatus checkStatus(Object object) {
            // null, an empty List or an empty Map give Error, and any other object gives Success.
            // For example, an ArrayList of size 0 on the first load shows the empty view.
            PageStatus pageStatus = PageStatus.Error;
            if (object != null) {
                pageStatus = PageStatus.Success;
                if (object instanceof List && ((List) object).size() == 0) {
                    pageStatus = PageStatus.Error;
                }
                if (object instanceof Map && ((Map) object).size() == 0) {
                    pageStatus = PageStatus.Error;
                }
            }
            return pageStatus;
        }

        protected void showRefreshIndicator() {
            // Adds a further 20 ms on top of the post made in run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 20);
        }

        protected void updateView(final PageStatus pageStatus) {

            // The spinner is hidden 700 ms later, whatever the outcome.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 700);
            // Only the first load switches between content and empty view. Refresh and load-more
            // just call their success hook and leave the view unchanged on Error.
            if (loadingType == LoadingType.FirstLoading) {
                switch (pageStatus) {
                    case Error:
                        if (SwipeRefreshFragment.this.showErrorPage) {
                            emptyView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                            // No network gives the retry text and network gives the no-content
                            // text; a non-empty getEmptyMessage overrides both.
                            final boolean isNetConnected = NetworkUtil.isNetworkAvailable(getContext());
                            CharSequence msg = "网络错误，点击重试";
                            if (isNetConnected) {
                                msg = "还没有内容";
                            }
                            if (!TextUtils.isEmpty(getEmptyMessage()))
                                msg = getEmptyMessage();
                            errorText.setText(msg);
                        }
                        break;
                    case Success:
                        emptyView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        onDataLoaded();
                        break;
                }
            } else if (loadingType == LoadingType.Refreshing) {
                switch (pageStatus) {
                    case Success:
                        onRefreshSuccess();
                        break;
                }
            } else {
                switch (pageStatus) {
                    case Success:
                        onLoadMoreSuccess();
                        break;
                }
            }

        }

        protected PageStatus loadFirstPageStatus() {
            Object firstLoad = getFirstLoadData();
            return checkStatus(firstLoad);
        }

        protected PageStatus loadRefreshStatus() {
            Object firstLoad = getRefreshData();
            return checkStatus(firstLoad);
        }

        protected PageStatus loadMoreStatus() {
            Object firstLoad = getMoreData();
            return checkStatus(firstLoad);
        }

        @Override
        public void run() {
            loading = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showRefreshIndicator();
                }
            });
            // Fetching runs synchronously on whatever thread ThreadUtil uses, between the
            // indicator post and the update post.
            final PageStatus pageStatus = this.fetchStatus(this.loadingType);
            // Skipped if onDestroyView cleared loading during the fetch.
            if (loading) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateView(pageStatus);
                    }
                });
            }
            loading = false;
        }
    }

}
