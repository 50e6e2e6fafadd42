/*
 * Binds answer-board feed items into item_answer rows, each with a "收藏" action. A click on the
 * action goes through Login2Activity.requireLogin, which is given a Runnable that calls collect
 * with that row's item. collect runs NetRequestManager.checkCodeSuccess on the io scheduler, shows
 * a toast on the main thread and, on success only, posts the event string. bindFeed is static so
 * AnswerFeedAdapter can fill the same row layout.
 */
package com.tellenix.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.activity.Login2Activity;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 答疑板的问题列表: 问题,老师的回复,提问人/章节/日期;"收藏"按钮(需登录)收藏该问题,成功后在EventBus上发
 * "ANSWER_BOARD_COLLECTION_COUNT_CHANGE"
 */
public class AnswerBoardDataAdapter extends BaseQuickAdapter<AnswerFeedBean, BaseViewHolder> {
    /**
     * Posted as a plain String on the default EventBus, so subscribers must take a String and
     * compare it with this constant.
     */
    public static final String EVENT_COLLECTION_CHANGE = "ANSWER_BOARD_COLLECTION_COUNT_CHANGE";
    private final Activity activity;

    public AnswerBoardDataAdapter(ArrayList<AnswerFeedBean> data, Activity activity) {
        super(R.layout.item_answer, data);
        this.activity = activity;
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read and made final at click time, so the Runnable run by
                // requireLogin collects this item.
                final AnswerFeedBean item = getItem(position);
                Login2Activity.requireLogin(AnswerBoardDataAdapter.this.activity, new Runnable() {
                    @Override
                    public void run() {
                        collect(item);
                    }
                });
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerFeedBean item) {
        bindFeed(helper, item);
        // Registering the child id with addOnClickListener is what routes clicks on the action to
        // the OnItemChildClickListener set in the constructor.
        helper.setText(R.id.tv_answer_action, "收藏").addOnClickListener(R.id.tv_answer_action);
    }

    /**
     * An empty or null reply shows "暂无回复"; getTime is formatted as epoch milliseconds into
     * yyyy-MM-dd in the device time zone, with a new SimpleDateFormat on each call.
     */
    static void bindFeed(BaseViewHolder helper, AnswerFeedBean item) {
        helper.setText(R.id.tv_answer_question, item.getTitle())
                .setText(R.id.tv_answer_reply, TextUtils.isEmpty(item.getReply()) ? "暂无回复" : "老师回复: " + item.getReply())
                .setText(R.id.tv_answer_info, item.getNickName() + "  " + item.getChapterName() + "  "
                        + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(item.getTime())));
    }

    private void collect(AnswerFeedBean item) {
        NetRequestManager.checkCodeSuccess(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        // A false result and an error both show "收藏失败", and neither posts the
                        // event.
                        Toast.makeText(activity, success ? "已收藏" : "收藏失败", Toast.LENGTH_SHORT).show();
                        if (success) {
                            EventBus.getDefault().post(EVENT_COLLECTION_CHANGE);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Toast.makeText(activity, "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
