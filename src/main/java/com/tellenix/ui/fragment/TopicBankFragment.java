/*
 * Home tab of the question bank. Eight buttons open the PageSet lists, wrong and handled redo,
 * collection, notes, ranking and the daily paper. A background request fills the lower area with
 * an AccurateTopicFragment. onCreateView wires every button to onClick, onViewCreated starts the
 * request, and onResume refreshes the title from the current product. The request is registered
 * with the base fragment's subscriptions, and its result is applied only while the fragment is
 * still attached.
 */
package com.tellenix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytatia.escode.R;
import com.tellenix.bean.AccurateTopic;
import com.tellenix.bean.doorbell.topic.SeekPstAndChSourceTDoorBell;
import com.tellenix.db.table.TopicWrongTable;
import com.tellenix.enumerate.GatherTopicSource;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.PapersActivity;
import com.tellenix.ui.activity.PapersRankActivity;
import com.tellenix.ui.activity.TestPaperActivity;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页面的题库标签页: 各个题目集合与刷题模式的入口, 下方是从服务器取得的考前押题章节
 */
public class TopicBankFragment extends BaseFragment implements View.OnClickListener {

    public static TopicBankFragment newInstance() {
        return new TopicBankFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_bank, container, false);
        // Every id here must exist in fragment_topic_bank, or findViewById returns null and the
        // call fails; each id also needs a case in onClick.
        for (int id : new int[]{R.id.tv_bank_free, R.id.tv_bank_vip, R.id.tv_bank_wrong, R.id.tv_bank_collection,
                R.id.tv_bank_note, R.id.tv_bank_handled, R.id.tv_bank_daily, R.id.tv_bank_rank}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getSubscriptions().add(Observable.create(new Observable.OnSubscribe<AccurateTopic>() {
            @Override
            public void call(Subscriber<? super AccurateTopic> subscriber) {
                // The URL depends on the current product type and the user's phone number, so both
                // must be available before the view is created.
                String url = ApiUrls.getAccurateTopicUrl(AppProductManager.getCurrentProduct().getProductType(),
                        UserInfo.getInstance().getPhoneNum());
                // A null result is passed on as a null topic, which onNext ignores. An exception
                // while fetching or parsing goes to onError and is only logged.
                String json = CacheManager.getInstance().get(CacheManager.CachePolicy.NetFirst, url);
                subscriber.onNext(json == null ? null : new Gson().fromJson(json, AccurateTopic.class));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccurateTopic>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(TopicBankFragment.class, e);
                    }

                    @Override
                    public void onNext(AccurateTopic topic) {
                        // Nothing is shown when the topic or its chapter list is null, or when the
                        // fragment was detached before the response arrived.
                        if (topic != null && topic.getCharpters() != null && isAdded()) {
                            // The transaction allows state loss because the response can arrive
                            // after the activity has saved its state, when a plain commit would
                            // throw.
                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.fl_accurate, AccurateTopicFragment.newInstance(topic))
                                    .commitAllowingStateLoss();
                        }
                    }
                }));
    }

    @Override
    public void onResume() {
        // The title is set on every resume rather than once, so it follows the current product;
        // getView is non-null here because onCreateView returned a view.
        super.onResume();
        ((TextView) getView().findViewById(R.id.tv_bank_title))
                .setText(AppProductManager.getCurrentProduct().getProductCnName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank_free:
                PapersActivity.start(getActivity(), PageSet.FreeTopic);
                break;
            case R.id.tv_bank_vip:
                PapersActivity.start(getActivity(), PageSet.VipTopic);
                break;
            // Wrong and handled both open the redo screen over all sources and differ only in the
            // status constant passed.
            case R.id.tv_bank_wrong:
                Topic3Activity.startRedoWrong(getActivity(), GatherTopicSource.All.getId(), TopicWrongTable.STATUS_WRONG);
                break;
            case R.id.tv_bank_handled:
                Topic3Activity.startRedoWrong(getActivity(), GatherTopicSource.All.getId(), TopicWrongTable.STATUS_HANDLED);
                break;
            // Collection review and notes use the same doorbell over all sources, differing only
            // in the TopicMode.
            case R.id.tv_bank_collection:
                Topic3Activity.start(getActivity(),
                        new SeekPstAndChSourceTDoorBell(TopicMode.ReviewCollection, GatherTopicSource.All, 0));
                break;
            case R.id.tv_bank_note:
                Topic3Activity.start(getActivity(),
                        new SeekPstAndChSourceTDoorBell(TopicMode.LookUpNotes, GatherTopicSource.All, 0));
                break;
            case R.id.tv_bank_rank:
                startActivity(new Intent(getActivity(), PapersRankActivity.class));
                break;
            case R.id.tv_bank_daily:
                TestPaperActivity.start(getActivity());
                break;
            default:
                break;
        }
    }
}
