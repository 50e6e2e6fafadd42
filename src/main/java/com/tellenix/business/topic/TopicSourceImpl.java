/*
 * Loads one chapter's topics for a mode and limits access beyond a free count. loadTopics first
 * calls two TopicDataHelper steps, then reads the topics for the set. When any topics are found,
 * it fetches the chapter's page set and free topic count. The listener compares each changed index
 * with that count and shows a purchase dialog to non-VIP users. Until loadTopics finds topics,
 * freeLimit stays at Integer.MAX_VALUE and pageSet stays null, so no dialog can appear.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.v7.app.AlertDialog;

import com.tellenix.bean.TopicEntity;
import com.tellenix.business.PageSetRepository;
import com.tellenix.business.topic.bar.TopicFunctionBase;
import com.tellenix.db.topic.TopicDataOperator;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.activity.TopicPayActivity;
import com.tellenix.util.ListUtils;

import java.util.List;

public class TopicSourceImpl implements TopicSource {

    private final Context context;
    private AlertDialog dialog;
    private TopicMode topicMode;
    private int chapterId;
    private PageSet pageSet;
    private int freeLimit = Integer.MAX_VALUE;

    public TopicSourceImpl(Context context, TopicMode topicMode, int chapterId) {
        this.context = context;
        this.topicMode = topicMode;
        this.chapterId = chapterId;
    }

    private final TopicFunctionBase.OnTopicChangedListener listener = new TopicFunctionBase.OnTopicChangedListener() {
        @Override
        public void onTopicChanged(int index, TopicEntity mTopicData) {
            // With a free count of 10, index 10 passes and index 11 triggers the dialog. FreeTopic
            // page sets never trigger it.
            if (index > freeLimit && pageSet != null && PageSet.FreeTopic != pageSet) {
                if (EverStarApplication.getUserInfo().isVip()) return;
                // One dialog is kept while it exists. Dismissing it clears the field, so the next
                // trigger builds a new one.
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(context)
                            .setTitle("权限提示").setCancelable(false)
                            .setMessage("购买VIP，更多精选题目，即可拥有，提分尽在指尖！")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TopicPayActivity.start(context);
                                }
                            })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    TopicSourceImpl.this.dialog = null;
                                }
                            })
                            .create();
                }
                dialog.show();
            }
        }
    };

    @Override
    public TopicFunctionBase.OnTopicChangedListener getListener() {
        return listener;
    }

    @Override
    public List<TopicEntity> loadTopics(long testFlag) {
        // Both TopicDataHelper calls run on the calling thread, before the topic query.
        TopicDataHelper.uploadTopicIds(context, chapterId);
        TopicDataHelper.downloadUserAnswers(context, String.valueOf(chapterId), topicMode);
        List<TopicEntity> topics = TopicDataOperator.loadTopicsForSet(context, chapterId, topicMode, testFlag);
        if (!ListUtils.isEmpty(topics)) {
            pageSet = PageSetRepository.getInstance(context).getPageSet(chapterId, new Point());
            // The free count is worked out from the chapter and the number of topics just loaded.
            freeLimit = PageSetRepository.getInstance(context).getFreeTopicCount(chapterId, topics.size());
        }
        return topics;
    }
}
