/*
 * Fills the same item_answer row as the answer board through AnswerBoardDataAdapter.bindFeed and
 * differs only in the action label, which is chosen by type. The action view is registered as a
 * child click target, but the adapter handles no clicks itself, so its owner must set the
 * OnItemChildClickListener.
 */
package com.tellenix.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.AnswerFeedBean;
import com.sytatia.escode.R;

import java.util.ArrayList;

/**
 * "我的问题"(type 1,每条可删除)或"我的收藏"(其它,每条可取消收藏)的列表;删除/取消收藏按钮交给
 * OnItemChildClickListener
 */
public class AnswerFeedAdapter extends BaseQuickAdapter<AnswerFeedBean, BaseViewHolder> {
    /**
     * 1 labels the action "删除"; any other value labels it "取消收藏".
     */
    private final int type;

    public AnswerFeedAdapter(ArrayList<AnswerFeedBean> data, Context context, int type) {
        super(R.layout.item_answer, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerFeedBean item) {
        AnswerBoardDataAdapter.bindFeed(helper, item);
        helper.setText(R.id.tv_answer_action, type == 1 ? "删除" : "取消收藏")
                .addOnClickListener(R.id.tv_answer_action);
    }
}
