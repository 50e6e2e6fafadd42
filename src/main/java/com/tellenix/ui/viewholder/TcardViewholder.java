/*
 * Shows one numbered bubble on an answer card. The bubble is coloured by whether the question was
 * answered and, in result mode, by whether the answer was right. setData supplies the topic and
 * mode before updateView draws them. A tap reports the topic's index to the listener.
 */
package com.tellenix.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.callback.OnTcardClickListener;
import com.tellenix.util.StringUtils2;
import com.sytatia.escode.R;

/**
 * 答题卡
 */
public class TcardViewholder extends BaseViewHolder {
    @BindView(R.id.textview)
    TextView mTextView;
    private TopicEntity topic;
    private boolean showResult;
    private OnTcardClickListener listener;
    private BaseTopicDoorBell doorBell;

    public TcardViewholder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void updateView() {
        // With no topic set, the view is left exactly as it was.
        if (topic != null) {

            // The base style is reset on every call (the index as text, a white bubble and
            // primary-colour text), so a recycled holder drops earlier colours before the checks
            // below.
            mTextView.setText(topic.getIndex() + "");
            mTextView.setBackgroundResource(R.drawable.shape_circle_4_tcard_white);
            mTextView.setTextColor(mTextView.getResources().getColor(R.color.colorPrimary));

            // An answered question switches to white text on a blue bubble.
            if (!StringUtils2.isEmpty(topic.getUserAnswer())) {
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.white));

                mTextView.setBackgroundResource(R.drawable.shape_circle_4_tcard_blue);
            }

            // Result mode changes only the background: green when the user answer equals the right
            // answer as strings, red otherwise. Unanswered questions stay white even in result
            // mode.
            if (showResult
                    && !StringUtils2.isEmpty(topic.getUserAnswer())) {
                if (TextUtils.equals(topic.getUserAnswer(), topic.getRightAnswer())) {
                    mTextView.setBackgroundResource(R.drawable.shape_circle_4_tcard_green);
                } else {
                    mTextView.setBackgroundResource(R.drawable.shape_circle_4_tcard_red);
                }
            }
        }
    }

    /**
     * Only stores the values. updateView must run afterwards to redraw.
     */
    public void setData(TopicEntity topic, boolean showResult, BaseTopicDoorBell doorBell) {
        this.topic = topic;
        this.showResult = showResult;
        this.doorBell = doorBell;
    }

    public void setListener(OnTcardClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.textview)
    public void onClick() {
        if (listener != null) {
            // Reports the topic's own index, not the adapter position.
            listener.onTopicClick(topic.getIndex());
        }
    }
}
