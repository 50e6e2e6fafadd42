package com.tellenix.ui.dialog;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;

import java.util.ArrayList;

/**
 * 每日一练交卷成功后的成绩, 关闭时通知调用者
 */
public class DailyTrainScoreDialogFragment extends TopicScoreDialog {
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * @param response 服务器对交卷的回复(成绩按本地答案计算)
     */
    public static DailyTrainScoreDialogFragment newInstance(SubmitDailyTrainResponse response, DoTopicInfo topicInfo,
                                                            BaseTopicDoorBell doorBell,
                                                            ArrayList<TopicEntity> topics, String usedTime) {
        DailyTrainScoreDialogFragment fragment = new DailyTrainScoreDialogFragment();
        fragment.setArguments(TopicScoreDialog.newInstance(topicInfo, doorBell, topics, usedTime).getArguments());
        return fragment;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
