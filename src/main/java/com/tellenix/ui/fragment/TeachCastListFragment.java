/*
 * Shows one week of live lessons in a list, with pull-to-refresh, a bottom sheet for picking this
 * week or one of the two weeks before it, a share menu item, and a dialog that offers to enter a
 * live room after a successful audition payment. loadData is the central path. It cancels the
 * previous request and fetches the list for weekOffset. On an io thread it merges topics into
 * items by id, prefixes URLs with the base path, stamps price and status, and collects future
 * entry and close times. On the main thread it then renders the items and schedules reloads at
 * those times. weekOffset is shared by the picker, the title, the request and saved state. Reloads
 * are also triggered by pull-to-refresh, the error view, order events, login events and a
 * successful login result.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.umeng.comm.core.utils.DeviceUtils;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.launcher.LiveLauncher;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.adapter.TeachCastAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.ui.view.PressAlphaTextView;
import com.tellenix.util.DateUtil;
import com.tellenix.util.ListUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播试听列表
 */
public class TeachCastListFragment extends BaseFragment {
    public static final String TAG = "TeachCastListFragment";
    /**
     * Request code checked in onActivityResult; only a result carrying this code and RESULT_OK
     * triggers a reload.
     */
    public static final int REQUEST_CODE_LOGIN = 110;
    public static final int RESULT_CANCELED = 0;
    /**
     * Same value as the platform's Activity.RESULT_OK, so it can be compared directly with the
     * resultCode passed to onActivityResult.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_FAILED = -2;
    /**
     * Plain fields filled by findViewById in initViews rather than by ButterKnife.
     */
    Toolbar toolbar;
    MySwipyRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    ChangingFaces changingFaces;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.ll_content)
    CoordinatorLayout mLlContent;
    @BindView(R.id.tv_look_history)
    PressAlphaTextView mTvLookHistory;
    @BindView(R.id.swipe_refresh)
    MySwipyRefreshLayout mSwipeRefresh;
    /**
     * Latest response, written by the first io-thread stage of loadData; later stages read its
     * base path, price id and class ids, and renderList reads its base path.
     */
    private TeachCastListBean teachCastList;
    private TeachCastAdapter adapter;
    private TextView titleText;
    private Unbinder unbinder;
    /**
     * The request currently in flight; loadData unsubscribes it before starting a new one, so only
     * the newest load can deliver items.
     */
    private Subscription acceptSubscription;
    /**
     * 0 means the current week and -n means n weeks back; the history picker only sets 0, -1 or
     * -2, and the value survives recreation through the saved state.
     */
    private int weekOffset = 0;
    /**
     * Holds the timed reloads posted by scheduleRefresh; those callbacks are dropped in
     * scheduleRefresh and in onDestroyView.
     */
    private final Handler handler = new Handler();

    public static TeachCastListFragment newInstance() {
        Bundle args = new Bundle();
        TeachCastListFragment fragment = new TeachCastListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces all pending reloads with one reload per delay. For example, delays [60000, 3600000]
     * reload after one minute and after one hour. The first reload calls loadData, which clears
     * the rest and reschedules from the fresh list's times.
     */
    private void scheduleRefresh(ArrayList<Long> list) {
        handler.removeCallbacksAndMessages(null);
        for (Long aLong : list) {
            Logger.d(TAG, aLong + "毫秒后，刷新直播列表");
            // Times are based on uptimeMillis, which stops during deep sleep, so a reload can run
            // later than the wall-clock moment its delay came from.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    changingFaces.showLoadingView();
                    loadData();
                }
            }, SystemClock.uptimeMillis() + aLong);
        }
    }

    /**
     * Must run after ButterKnife binding because it uses mAppbar and mTvLookHistory; onViewCreated
     * calls it before the first loadData, which needs changingFaces, recyclerView, swipeRefresh
     * and titleText.
     */
    private void initViews() {
        changingFaces = (ChangingFaces) getView().findViewById(R.id.changeFaces);
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.share_new);
        Toolbar.OnMenuItemClickListener listener = new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                //分享操作
                Login2Activity.requireLogin(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String content = String.format(getString(R.string.teachcast_shareContent), DeviceUtils.getAppName(getContext()));
                        NetRequestManager.shareLive(getActivity(), null, content);
                    }
                });
                return true;
            }
        };
        toolbar.setOnMenuItemClickListener(listener);


        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is only enabled while the app bar is fully expanded (offset 0),
                // so a downward swipe on a collapsed bar expands it instead of reloading.
                swipeRefresh.setEnabled(verticalOffset == 0);
            }
        });

        changingFaces = (ChangingFaces) getView().findViewById(R.id.changeFaces);
        // The list lives inside the success state view of ChangingFaces, so it is looked up there
        // rather than from the fragment root.
        recyclerView = (RecyclerView) changingFaces.getView(ViewStatus.SuccessView)
                .findViewById(R.id.recyclerview);

        swipeRefresh = (MySwipyRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A swipe reloads the same weekOffset without the loading view; the spinner is
                // stopped in doOnTerminate.
                loadData();
            }
        });
        titleText = (TextView) getView().findViewById(R.id.tv_title);
        updateWeekTitle();
        toolbar.setTitle(AppProductManager.getCurrentProduct().getProductCnName());
        mTvLookHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示历史直播
                List<String> dataList = new ArrayList<>();

                // Builds the option labels: index 0 is this week and index i is i weeks back. In
                // week 20, for example, the labels are this week and weeks 19 and 18, as formatted
                // by DateUtil.formatWeekNumber.
                int curWeekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
                dataList.add("本周");
                for (int ii = 1; ii < 3; ii++) {
                    dataList.add(MessageFormat.format("第{0}周", DateUtil.formatWeekNumber(curWeekOfYear - ii)));
                }
                ListView listView = new ListView(getContext());
                listView.setBackgroundColor(0xffffffff);
                listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_line_color)));
                listView.setDividerHeight(1);
                // weekOffset is 0, -1 or -2 here, so its absolute value is the index of the
                // current choice, which the adapter marks as selected.
                final int offset = Math.abs(weekOffset);
                listView.setAdapter(new CourseShoppingGuideListFragment.SelectableListAdapter(getContext(), offset, dataList));
                final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
                dialog.setContentView(listView);
                dialog.show();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Choosing the already-selected row only closes the sheet; any other row
                        // maps position p to weekOffset -p and reloads.
                        if (position != offset) {
                            weekOffset = -position;
                            changingFaces.showLoadingView();
                            loadData();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        changingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                changingFaces.showLoadingView();
                loadData();
            }
        });
    }

    /**
     * The shown week number is the current week of year plus weekOffset; in week 20 with offset -2
     * the title shows week 18. It runs in every load's onStart, so the title follows the picked
     * week before the data arrives.
     */
    private void updateWeekTitle() {
        int curWeekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        titleText.setText(getString(R.string.week_of_year_time_table, DateUtil.formatWeekNumber(curWeekOfYear + weekOffset)));
    }


    /**
     * Runs the whole fetch-and-render chain for the current weekOffset. The doOnNext stages run on
     * the io thread before observeOn; the subscriber runs on the main thread.
     */
    private void loadData() {

        if (acceptSubscription != null) {
            acceptSubscription.unsubscribe();
        }

        // Delays collected per load, filled on the io thread and handed to scheduleRefresh only
        // after the list completes successfully.
        final ArrayList<Long> delays = new ArrayList<>();

        // Topics keyed by topic id; each item later takes the topic whose id equals its own id.
        final SparseArray<TeachCastListBean.LiveTestTopicBean> liveTopicMap = new SparseArray<>();

        acceptSubscription = NetRequestManager.getCastListWithPrice(weekOffset).doOnNext(new Action1<TeachCastListBean>() {
            private void handleBean(TeachCastListBean bean) {
                teachCastList = bean;
                putLiveTopics(bean);
            }

            @Override
            public void call(TeachCastListBean bean) {
                handleBean(bean);
            }

            private void putLiveTopics(TeachCastListBean bean) {
                // A null kslist adds no topics; if two topics share an id, the later one replaces
                // the earlier.
                for (int ii = 0; bean.getKslist() != null && ii < bean.getKslist().size(); ii++) {
                    TeachCastListBean.LiveTestTopicBean topic = (TeachCastListBean.LiveTestTopicBean) bean.getKslist().get(ii);
                    liveTopicMap.put(topic.getId(), topic);
                }
            }
        }).concatMap(new Func1<TeachCastListBean, Observable<? extends TeachCastListBean.TeachCastItemBean>>() {

            private Observable<? extends TeachCastListBean.TeachCastItemBean> toItems(TeachCastListBean bean) {
                return Observable.from(bean.getList());
            }

            @Override
            public Observable<? extends TeachCastListBean.TeachCastItemBean> call(TeachCastListBean bean) {
                return toItems(bean);
            }

        }).sorted().doOnNext(new Action1<TeachCastListBean.TeachCastItemBean>() {
            @Override
            public void call(TeachCastListBean.TeachCastItemBean bean) {
                attachLiveTopic(bean);
            }

            private void attachLiveTopic(TeachCastListBean.TeachCastItemBean bean) {
                // Items with no topic of the same id get null, because SparseArray.get returns
                // null for a missing key.
                bean.setLiveTestTopicBean(liveTopicMap.get(bean.getId()));
            }

        }).doOnNext(new Action1<TeachCastListBean.TeachCastItemBean>() {
            @Override
            public void call(TeachCastListBean.TeachCastItemBean item) {
                // 修改课程正片xUrl的网络地址
                resolveUrl(item);
            }

            private void resolveUrl(TeachCastListBean.TeachCastItemBean item) {
                // Only a non-empty URL is prefixed; with base path B and URL p the result is B
                // followed by p. Empty or null URLs are left as they are.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    item.setUrl(teachCastList.getBasepath() + item.getUrl());
                }
            }

        }).doOnNext(new Action1<TeachCastListBean.TeachCastItemBean>() {
            @Override
            public void call(TeachCastListBean.TeachCastItemBean item) {
                // 修改课程正片xUrl的网络地址
                resolveSurl(item);
            }

            private void resolveSurl(TeachCastListBean.TeachCastItemBean item) {
                if (!TextUtils.isEmpty(item.getSurl())) {
                    item.setSurl(teachCastList.getBasepath() + item.getSurl());
                }
            }

        }).doOnNext(new Action1<TeachCastListBean.TeachCastItemBean>() {

            private void prepareItem(TeachCastListBean.TeachCastItemBean item) {
                // Stamps every item with the response's recommended price id and lets it work out
                // its status from the response's class ids.
                item.setRecommendEverstarPriceId(teachCastList.getRecommendPriceId());
                item.ensureTeachCastStatus(teachCastList.getClassIds());
            }

            @Override
            public void call(TeachCastListBean.TeachCastItemBean item) {
                prepareItem(item);
            }

        }).doOnNext(new Action1<TeachCastListBean.TeachCastItemBean>() {
            @Override
            public void call(TeachCastListBean.TeachCastItemBean item) {
                collectDelays(item);
            }

            private void collectDelays(TeachCastListBean.TeachCastItemBean item) {
                // Milliseconds until entry opens and until it closes; only times still in the
                // future are kept. With entry 10 minutes ahead and the close time already past,
                // 600000 is added and the close time is dropped.
                long delay = item.allowInTime() - System.currentTimeMillis();
                long abortDelay = item.abortInTime() - System.currentTimeMillis();

                if (delay > 0) {
                    delays.add(delay);
                }

                if (abortDelay > 0) {
                    delays.add(abortDelay);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {

                    @Override
                    public void call() {
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(false);
                    }
                })
                .subscribe(new SimpleSubscriber() {
                    // Items collected by onNext in sorted order and shown only once the stream
                    // completes.
                    List<TeachCastListBean.TeachCastItemBean> items = new ArrayList<>();

                    // Each successful load builds a new adapter with the base path and the share
                    // user name, instead of updating the old one.
                    private void renderList() {
                        adapter = new TeachCastAdapter(teachCastList.getBasepath(), items, getShareUserName());
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    }

                    public void addItem(TeachCastListBean.TeachCastItemBean item) {
                        items.add(item);
                    }

                    @Override
                    public void onCompleted() {
                        // An empty week shows the empty view and schedules no reloads.
                        if (ListUtils.isEmpty(items)) {
                            changingFaces.showEmptyView();
                        } else {
                            changingFaces.showContentView();
                            renderList();
                            scheduleRefresh(delays);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The net error view's reload listener calls loadData again.
                        super.onError(e);
                        changingFaces.showNetErrorView();
                    }

                    @Override
                    public void onNext(Object o) {
                        addItem((TeachCastListBean.TeachCastItemBean) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        updateWeekTitle();
                    }
                });
        getSubscriptionHolder().add(acceptSubscription);
    }

    /**
     * Called on the main thread. A successful LiveAudition payment asks whether to enter the live
     * room; a CourseUpdate or VideoCourse event reloads the list. The payment branch expects data
     * to hold courseId as an Integer, since a missing value fails when unboxed to int.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(OrderMessage message) {
        if (message.getOrderType() == OrderType.LiveAudition && message.getStatus() == OrderMessage.Status.Success) {
            final String liveId = (String) message.getData().get("liveId");
            final String shareUrl = (String) message.getData().get("shareUrl");
            final String shareTitle = (String) message.getData().get("shareTitle");
            final String shareDesc = (String) message.getData().get("shareDesc");
            final String everstarPriceId = (String) message.getData().get("everstarPriceId");
            final int courseId = (Integer) message.getData().get("courseId");
            //支付成功后进入直播
            new AlertDialog.Builder(getContext()).setTitle("提示")
                    .setMessage("支付成功,立即进入直播课堂？")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //进入直播页面
                            LiveLauncher.startLiveMain(getContext(), liveId, everstarPriceId,
                                                       String.valueOf(courseId), shareUrl, shareTitle, shareDesc);
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else if (message.getOrderType() == OrderType.CourseUpdate || message.getOrderType() == OrderType.VideoCourse) {
            //后台数据更新后，通知直播列表更新
            loadData();
        }
    }

    /**
     * Reads the ShareUserName query parameter from the Uri in Main2Activity's route bundle; it
     * returns null under any other activity or when there is no Uri.
     */
    @Nullable
    public String getShareUserName() {
        if (getActivity() instanceof Main2Activity) {
            Uri uri = (Uri) ((Main2Activity) getActivity()).getRouteBundle()
                    .getParcelable("Uri");
            if (uri != null) {
                return uri.getQueryParameter("ShareUserName");
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the picked week so the recreated view loads the same week; it pairs with
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            weekOffset = savedInstanceState.getInt("weekOffset");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teachcast, container, false);
        // EventBus registration is tied to the view's lifetime and undone in onDestroyView.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Reloads after any logout, but after a login only when it was an automatic login.
     */
    private UserInfo.LoginEventListener loginListener = new UserInfo.LoginEventListener() {
        @Override
        public void onLogout(int errorCode) {
            loadData();
        }

        @Override
        public void onLogin(UserInfo userInfo, boolean autoLogin) {
            if (autoLogin) {
                loadData();
            }
        }
    };

    /**
     * Undoes the registrations made in onCreateView and onViewCreated, and drops pending timed
     * reloads so they cannot touch the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        UserInfo.getInstance().removeLoginEventListener(loginListener);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("weekOffset", weekOffset);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The login listener is added after the first load and removed in onDestroyView.
        loadData();
        UserInfo.getInstance().addLoginEventListener(loginListener);
    }

}
