/*
 * Shows the daily-practice score by reusing TopicScoreDialog's arguments and view, and can place a
 * student level above the score comment. The level is stored in the fragment arguments so that it
 * survives recreation; the dismiss listener is a plain field and is called after the base class
 * has handled the dismiss.
 */
package com.tellenix.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.sytatia.escode.R;

import java.util.ArrayList;

/**
 * 每日一练交卷成功后的成绩, 关闭时通知调用者
 */
public class DailyTrainScoreDialogFragment extends TopicScoreDialog {
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * 学员等级, 有则显示在评语前
     */
    public enum EsStudentLevel {
        /**
         * Each constant carries the label text shown in the dialog.
         */
        XIAO_BAI("小白"), XUE_BA("学霸"), XUE_SHEN("学神");

        private final String name;

        EsStudentLevel(String name) {
            this.name = name;
        }

        /**
         * Returns the display label, which differs from Enum.name(), the constant's identifier.
         */
        public String getName() {
            return name;
        }
    }

    /**
     * @param response 服务器对交卷的回复(成绩按本地答案计算)
     */
    public static DailyTrainScoreDialogFragment newInstance(SubmitDailyTrainResponse response, DoTopicInfo topicInfo,
                                                            BaseTopicDoorBell doorBell,
                                                            ArrayList<TopicEntity> topics, String usedTime) {
        DailyTrainScoreDialogFragment fragment = new DailyTrainScoreDialogFragment();
        // The arguments are taken from a TopicScoreDialog built with the same inputs, and a null
        // topicInfo is replaced with an empty DoTopicInfo.
        fragment.setArguments(TopicScoreDialog.newInstance(topicInfo != null ? topicInfo : new DoTopicInfo(), doorBell, topics, usedTime).getArguments());
        return fragment;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 等级存在参数DATA5中, 对话框重建后仍在
     */
    public void setStudentLevel(EsStudentLevel studentLevel) {
        // Requires an instance from newInstance, because only then is there an arguments bundle to
        // write into.
        getArguments().putSerializable("DATA5", studentLevel);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EsStudentLevel studentLevel = (EsStudentLevel) getArguments().getSerializable("DATA5");
        if (studentLevel != null) {
            TextView content = (TextView) view.findViewById(R.id.score_content);
            // The level becomes its own line before the text already set by the base view, e.g.
            // "学霸" followed by a newline and the comment.
            content.setText(TextUtils.concat(studentLevel.getName(), "\n", content.getText()));
        }
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the base dismiss handling; the listener exists only on this instance and is
        // not stored in the arguments.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
