/*
 * Shows the result after a test is submitted: time used, an animated count of correct answers, the
 * correct rate, the total number of questions and a rating line chosen by the rate. newInstance
 * packs the data into the arguments. onViewCreated reads them, computes the counts on the
 * DoTopicInfo from the topic list and then binds the views. The dialog cannot be cancelled, so the
 * confirm button is the way out; it dismisses before notifying the optional listener.
 * onDestroyView stops the animator.
 */
package com.tellenix.ui.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.sytatia.escode.R;

import java.util.ArrayList;

/**
 * 用戶提交試卷後顯示成績的Dialog
 *
 */
public class TopicScoreDialog extends DialogFragment {
    public static final String TAG = "TopicShowScoreDialogFragment";
    private TextView usedTimeView;
    private String usedTimeText;

    private TextView scoreNumView;
    private TextView paperPercentView;
    private TextView totalNumView;
    private DoTopicInfo topicInfo;

    private TextView scoreContentView;
    private ValueAnimator scoreAnimator;


    private Button sureButton;
    private ScoreDialogListener listener;

    /**
     * Values go under the keys DATA1 to DATA4; readArguments reads DATA1, DATA3 and DATA4 back.
     */
    public static TopicScoreDialog newInstance(DoTopicInfo doTopicInfo,
                                               BaseTopicDoorBell method,
                                               ArrayList<TopicEntity> topicEntities, String usedTime) {
        Bundle args = new Bundle();
        TopicScoreDialog topicScoreDialogFragment = new TopicScoreDialog();
        args.putString("DATA1", usedTime);
        args.putSerializable("DATA2", method);
        args.putSerializable("DATA3", topicEntities);
        args.putSerializable("DATA4", doTopicInfo);
        topicScoreDialogFragment.setArguments(args);
        return topicScoreDialogFragment;
    }

    private void readArguments() {
        topicInfo = ((DoTopicInfo) getArguments().getSerializable("DATA4"));
        ArrayList<TopicEntity> topicEntities = (ArrayList<TopicEntity>) getArguments().getSerializable("DATA3");
        // Must run before bindViews, which reads the correct and total counts computed here from
        // the topic list.
        topicInfo.calcTopicCountInfo(topicEntities);
        usedTimeText = getArguments().getString("DATA1");
    }

    private void bindViews() {
        usedTimeView = (TextView) getView().findViewById(R.id.usedtime);
        usedTimeView.setText("耗时" + usedTimeText);

        scoreNumView = (TextView) getView().findViewById(R.id.score_num);
        final int correctCount = topicInfo.getCorrectCount();
        // Integer percentage rounded down, with 0 when there are no questions; for example, 7
        // correct of 9 gives 700 / 9 = 77.
        int percent = topicInfo.getTopicCount()!=0?correctCount*100/topicInfo.getTopicCount():0;
        scoreNumView.setText(String.valueOf(0));
        // Counts the displayed score up to correctCount after a 500 ms delay, taking 70 ms per
        // correct answer; for example, 10 correct takes 700 ms, and with 0 correct the duration is
        // 0.
        scoreAnimator = ValueAnimator
                .ofInt(correctCount)
                .setDuration(correctCount * 70);
        scoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer integer = (Integer) animation.getAnimatedValue();
                scoreNumView.setText(String.valueOf(integer));
            }
        });
        scoreAnimator.setStartDelay(500);
        scoreAnimator.start();

        paperPercentView = (TextView) getView().findViewById(R.id.paper_percent);
        paperPercentView.setText("正确率" + (percent) + "%");

        totalNumView = (TextView) getView().findViewById(R.id.total_num);
        totalNumView.setText("总共" + topicInfo.getTopicCount() + "题");

        sureButton = (Button) getView().findViewById(R.id.score_sure_btn);

        final int correctRate = percent;
        String string;
        // Checked in this order, so 100 gets its own message before the 90-and-above band.
        // Anything under 10 gets the fail message early, the same text the final else gives for 10
        // to 59. For example, 85 falls into the 80-to-89 band.
        if (correctRate == 100) {
            string = "哇！满分！请继续保持！";
        } else if (correctRate < 10) {
            string = "不合格！请继续努力!";
        } else if (correctRate >= 90) {
            string = "太优秀了！请超越自我，走向卓越!";
        } else if (correctRate >= 80) {
            string = "优秀！请百尺竿头，更进一步!";
        } else if (correctRate >= 60) {
            string = "合格！请再接再厉!";
        } else {
            string = "不合格！请继续努力!";
        }

        scoreContentView = (TextView) getView().findViewById(R.id.score_content);
        // The rating line is coloured inline through HTML and followed by a string resource.
        scoreContentView.setText(Html.fromHtml("<p><font color=#ff6500>" + string + "</font></p>" + getContext().getString(R.string.rubbishAfterHandleIn)));

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });

    }

    public void setListener(ScoreDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        View view = inflater.inflate(R.layout.score_dialog, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed and the animation is cancelled so that no update can write to the
        // score view after the view is destroyed.
        if (scoreAnimator != null) {
            scoreAnimator.removeAllListeners();
            scoreAnimator.removeAllUpdateListeners();
            scoreAnimator.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // getView() is non-null from here on, which is why bindViews runs in this callback rather
        // than in onCreateView.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        readArguments();
        bindViews();
        setCancelable(false);
    }

    public interface ScoreDialogListener {
        /**
         * 成绩对话框上的[确定]操作
         */
        public void onConfirm();
    }
}
