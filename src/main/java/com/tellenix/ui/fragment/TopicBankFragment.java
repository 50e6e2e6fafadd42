package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.topic.SeekPstAndChSourceTDoorBell;
import com.tellenix.enumerate.GatherTopicSource;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.PapersActivity;
import com.tellenix.ui.fragment.base.BaseFragment;

/**
 * 主页面的题库标签页: 各个题目集合与刷题模式的入口
 */
public class TopicBankFragment extends BaseFragment implements View.OnClickListener {

    public static TopicBankFragment newInstance() {
        return new TopicBankFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_bank, container, false);
        for (int id : new int[]{R.id.tv_bank_free, R.id.tv_bank_vip, R.id.tv_bank_wrong, R.id.tv_bank_collection,
                R.id.tv_bank_note}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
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
            case R.id.tv_bank_wrong:
                Topic3Activity.startRedoWrong(getActivity(), GatherTopicSource.All.getId(), 0);
                break;
            case R.id.tv_bank_collection:
                Topic3Activity.start(getActivity(),
                        new SeekPstAndChSourceTDoorBell(TopicMode.ReviewCollection, GatherTopicSource.All, 0));
                break;
            case R.id.tv_bank_note:
                Topic3Activity.start(getActivity(),
                        new SeekPstAndChSourceTDoorBell(TopicMode.LookUpNotes, GatherTopicSource.All, 0));
                break;
            default:
                break;
        }
    }
}
