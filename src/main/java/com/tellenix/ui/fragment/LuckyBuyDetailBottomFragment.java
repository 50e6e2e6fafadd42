/*
 * Shows one stage of a lucky-buy event: it fetches a LuckyBean for the event id and stage number
 * stored in the arguments, and renders it into a header view, a status card and a list of pay
 * records. loadData stores the response in onNext and calls updateView only from onCompleted, so
 * updateView always works on a non-null mLuckyBean. updateView counts the current user's entries
 * and the lucky user's entries, then picks one of four cards: in progress, won, lost, or already
 * drawn without the user. Each outcome is also reported to the host through updateLuckyState. The
 * data is reloaded on first view creation, on pull-to-refresh, on error reload and on a LuckBuy
 * OrderMessage.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.LuckyBean;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.activity.LuckBuyDetailActivity;
import com.tellenix.ui.adapter.PayRecordAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.LuckUserLiveView;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.ui.view.status.StatusViewBuilder;
import com.tellenix.util.ListUtils;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LuckyBuyDetailBottomFragment extends BaseFragment {
    /**
     * Argument keys: newInstance writes them and onCreateView reads them back, falling back to 0
     * when one is absent.
     */
    public static final String EVENT_ID_KEY = "eventId";
    public static final String STAGE_NO_KEY = "stageNo";
    private ChangingFaces2 mChangingFaces;
    RecyclerView mRecyclerView;
    private MySwipyRefreshLayout mRefreshLayout;
    private PayRecordAdapter mAdapter;
    private View mHeaderView;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.luck_user_live)
    LuckUserLiveView mLuckUserLive;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.container)
    FrameLayout mContainer;
    private int mEventId;
    private int mStageNo;
    /**
     * Latest response, written in onNext and read by updateView.
     */
    private LuckyBean mLuckyBean;
    /**
     * 参与次数
     */
    private int mPayCount;
    /**
     * Qcode of the current user's last entry, in the pay list's order before updateView reverses
     * it.
     */
    private String mLastQcode;
    /**
     * 中将用户次数
     */
    private int mLuckyUserEntries;

    /**
     * Stores both ids in the fragment arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static LuckyBuyDetailBottomFragment newInstance(int eventId, int stageNo) {
        Bundle bundle = new Bundle();
        bundle.putInt(EVENT_ID_KEY, eventId);
        bundle.putInt(STAGE_NO_KEY, stageNo);
        LuckyBuyDetailBottomFragment fragment = new LuckyBuyDetailBottomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Recomputes all derived state from mLuckyBean and rebuilds the views. For example, if a pay
     * list has three entries and two belong to the current user, with codes A then B, the loop
     * gives mPayCount 2, mLastQcode B and qcodes [A, B].
     */
    private void updateView() {
        // Both counters are reset because updateView runs again after every reload; otherwise the
        // counts would add up across loads.
        mPayCount = 0;
        mLuckyUserEntries = 0;
        String username = UserInfo.getInstance().getUsername();
        String lucky_user = mLuckyBean.getStage().getLucky_user();
        List<LuckyBean.PayListBean> payList = mLuckyBean.getPayList();
        // Holds the timeser of the last entry made by the lucky user, and stays 0 when there is no
        // lucky user or that user has no entry.
        long lastTimeser = 0;
        // A new list is built on each call; it is final so the click listener below can capture
        // it.
        final List<String> qcodes = new ArrayList<>();
        if (payList != null) {
            for (LuckyBean.PayListBean bean : payList) {
                // equals is called on each entry's user name, so that name must be non-null.
                if (bean.getUser_name().equals(username)) {
                    mPayCount++;
                    mLastQcode = bean.getQcode();
                    qcodes.add(mLastQcode);
                }
                // While no lucky user is set (the empty case), no entries are counted for the
                // lucky user.
                if (!TextUtils.isEmpty(lucky_user) && lucky_user.equals(bean.getUser_name())) {
                    mLuckyUserEntries++;
                    lastTimeser = bean.getTimeser();
                }
            }
        }
        mLuckUserLive.refresh();
        // With no entries, the listener from an earlier reload is cleared, so tapping the text no
        // longer opens a dialog.
        if (mPayCount == 0) {
            mTvDesc.setText("您没有参加本次活动,立即参与课程吧");
            mTvDesc.setOnClickListener(null);
            mTvDesc.setClickable(false);

        } else {
            mTvDesc.setClickable(true);
            // The format resource receives the entry count and the last code, for example 2 and B.
            mTvDesc.setText(String.format(Locale.getDefault(), getString(R.string.luckybuyselfInfo), mPayCount, mLastQcode));
            mTvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog lists every code the current user holds; tapping a code only
                    // dismisses the dialog.
                    if (!ListUtils.isEmpty(qcodes)) {
                        new AlertDialog.Builder(context)
                                .setTitle("抽奖号码")
                                .setItems(qcodes.toArray(new String[qcodes.size()]), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }
                }
            });
        }

        StatusViewBuilder statusViewBuilder;
        // Both numbers are compared as strings. When the stage shown is the event's current stage,
        // the event is in progress. Otherwise the branches split on whether the user joined and
        // whether the user is the lucky user.
        if (String.valueOf(mLuckyBean.getEvent().getNowStage()).equals(String.valueOf(mLuckyBean.getStage().getStage_no()))) {
            //第一种，活动未结束

            statusViewBuilder = new StatusViewBuilder(getActivity())
                    .setStatus(1)
                    .setStage(mLuckyBean.getStage().getStage_no(), 2)
                    .setBackground(R.drawable.lucky_buy_detail1)
                    .setIcon(R.drawable.icon_calc)
                    .setTitle("活动进行中").endTitle()
                    .setDescription("1元购买" + mLuckyBean.getEvent().getEventName())
                    .setProgress(mLuckyBean.getEvent().getEventName(), mLuckyBean.getEvent().getPeopleNum(), payList == null ? 0 : payList.size(), 2);
            ((LuckBuyDetailActivity) getActivity()).updateLuckyState(mLuckyBean, mPayCount, false, false);
        } else {
            // This is the ended branch, reached when the stage is not the event's current stage.
            if (mPayCount > 0) {
                //报名了，活动结束
                if (TextUtils.equals(username, lucky_user)) {
                    //中奖了
                    statusViewBuilder = new StatusViewBuilder(getActivity())
                            .setStatus(2)
                            .setStage(mLuckyBean.getStage().getStage_no(), 2)
                            .setBackground(R.drawable.lucky_buy_detail2)
                            .setIcon(R.drawable.icon_calc).setTitle("恭喜你已中奖")
                            .setDescription("您已获得" + mLuckyBean.getEvent().getEventName())
                            .setAction("立即去学习>", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CourseShopGuideActivity.start(getContext(), String.valueOf(mLuckyBean.getPrize().getId()));
                                }
                            })
                            .setWinnerInfo(mLuckyBean.getStage().getLucky_code() == null ? 0 : Integer.valueOf(mLuckyBean.getStage().getLucky_code()), lucky_user, mLuckyUserEntries, lastTimeser)
                            .endDescription();
                    ((LuckBuyDetailActivity) getActivity()).updateLuckyState(mLuckyBean, mPayCount, true, true);
                } else {
                    //未中奖
                    statusViewBuilder = new StatusViewBuilder(getActivity())
                            .setStatus(2)
                            .setStage(mLuckyBean.getStage().getStage_no(), 2)
                            .setBackground(R.drawable.lucky_buy_detail2)
                            .setIcon(R.drawable.icon_calc).setTitle("很遗憾未中奖").endTitle()
                            .setDescription(mLuckyBean.getEvent().getEventName() + "与您擦肩而过")
                            .setWinnerInfo(mLuckyBean.getStage().getLucky_code() == null ? 0 : Integer.valueOf(mLuckyBean.getStage().getLucky_code()), lucky_user, mLuckyUserEntries, lastTimeser);
                    ((LuckBuyDetailActivity) getActivity()).updateLuckyState(mLuckyBean, mPayCount, true, false);
                }
            } else {
                statusViewBuilder = new StatusViewBuilder(getActivity())
                        .setStatus(2)
                        .setStage(mLuckyBean.getStage().getStage_no(), 2)
                        .setBackground(R.drawable.lucky_buy_detail2)
                        .setIcon(R.drawable.icon_calc).setTitle("本期已开奖")
                        .setDescription(mLuckyBean.getEvent().getEventName() + "已有主人").endTitle()
                        .setWinnerInfo(mLuckyBean.getStage().getLucky_code() == null ? 0 : Integer.valueOf(mLuckyBean.getStage().getLucky_code()), lucky_user, mLuckyUserEntries, lastTimeser);
                ((LuckBuyDetailActivity) getActivity()).updateLuckyState(mLuckyBean, mPayCount, true, true);
            }
        }

        // start_time is read as epoch milliseconds by Date and shown in the device locale.
        mTvStartTime.setText(String.format(Locale.getDefault(),getString(R.string.lucky_buy_startime),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(new Date(mLuckyBean.getStage().getStart_time()))));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (mAdapter == null) {
            mAdapter = new PayRecordAdapter();
        }
        // The list is reversed in place after the counting loop, so mLastQcode and qcodes still
        // follow the original order while the adapter shows the reversed one.
        if (payList != null) {
            Collections.reverse(payList);
        }
        // The old header is removed first, so a reload does not add a second copy of the header.
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.setNewData(payList);
        mRecyclerView.setAdapter(mAdapter);
        // The container is cleared first, so only the card from the latest load is shown.
        mContainer.removeAllViews();
        mContainer.addView(statusViewBuilder.createView());
    }

    /**
     * The parameters shadow the fields of the same names; callers pass those fields.
     */
    private void loadData(final int mEventId, final int mStageNo) {

        Subscription subscription = ApiService.getLuckyBuyApi()
                .getLuckyBuyDetail(mEventId, mStageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doOnTerminate runs on completion and on error, so the refresh spinner
                        // always stops.
                        mRefreshLayout.setRefreshing(false);
                    }
                })
                .subscribe(new Subscriber<LuckyBean>() {
                    @Override
                    public void onNext(LuckyBean bean) {
                        mLuckyBean = bean;
                    }

                    @Override
                    public void onCompleted() {
                        // If the stream completes without emitting, mLuckyBean is still null and
                        // the error view is shown.
                        if (mLuckyBean == null) {
                            mChangingFaces.showNetErrorView();
                        } else {
                            updateView();
                            mChangingFaces.showContentView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mChangingFaces.showNetErrorView();
                    }
                });
        // The subscription is added to the base fragment's list.
        getSubscriptions().add(subscription);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(OrderMessage message) {
        // Only lucky-buy orders trigger a reload of this stage.
        if (message.getOrderType() == OrderType.LuckBuy) {
            loadData(mEventId, mStageNo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_lucybuy_detail_bottom, container, false);
        mChangingFaces = (ChangingFaces2) mainView.findViewById(R.id.luckbuy_detail_changeFaces2);
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        mRefreshLayout = (MySwipyRefreshLayout) mainView.findViewById(R.id.refresh_layout);
        mHeaderView = inflater.inflate(R.layout.layout_luck_buy_top, container, false);
        ButterKnife.bind(this, mHeaderView);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        mEventId = bundle.getInt(EVENT_ID_KEY, 0);
        mStageNo = bundle.getInt(STAGE_NO_KEY, 0);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadData(mEventId, mStageNo);
            }
        });
        mChangingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                // The loading view replaces the error view before the request starts again.
                mChangingFaces.showLoadingView();
                loadData(mEventId, mStageNo);
            }
        });
        loadData(mEventId, mStageNo);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
