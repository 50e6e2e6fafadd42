/*
 * Lists daily training papers with their title and a status line, and opens each in the topic
 * screen. A paper counts as done when its end time is above zero: undone papers show a not-done
 * label and open in test mode, done ones show their score and open in review mode. A threshold set
 * through setMaxRequire switches the score text to a reached variant. PaperHolder is public so
 * RankAdapter can reuse it with the same row layout.
 */
package com.tellenix.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TestPaperOverBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.mvp.presenter.activity.Topic3Activity;

import java.util.List;

/**
 * 每日训练的试卷: 未完成的打开测试, 完成的(有结束时间)打开测试记录
 */
public class PaperOverAdapter extends RecyclerView.Adapter<PaperOverAdapter.PaperHolder> {
    private final Activity activity;
    private final List<? extends DailyTrainingItemBean> items;
    /**
     * 一等奖要求的分数, 小于0时没有
     */
    private int maxRequire = -1;

    public PaperOverAdapter(Activity activity, List<? extends DailyTrainingItemBean> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Takes effect on rows bound afterwards; no notify call is made here, so rows already on
     * screen keep their text until rebound.
     */
    public void setMaxRequire(int maxRequire) {
        this.maxRequire = maxRequire;
    }

    @Override
    public PaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaperHolder(LayoutInflater.from(activity).inflate(R.layout.item_paper_over, parent, false));
    }

    @Override
    public void onBindViewHolder(PaperHolder holder, int position) {
        final DailyTrainingItemBean item = items.get(position);
        final boolean done = item.getEndTime() > 0;
        holder.title.setText(item.getTitle());
        if (!done) {
            holder.score.setText(R.string.paper_not_done);
        } else {
            // Only TestPaperOverBean.ListBean items carry a score; any other done
            // DailyTrainingItemBean shows 0.
            int score = item instanceof TestPaperOverBean.ListBean ? ((TestPaperOverBean.ListBean) item).getScore() : 0;
            // With maxRequire 80, a score of 85 uses the reached text and 70 the plain score text;
            // with the default -1 the plain text is always used.
            holder.score.setText(activity.getString(maxRequire >= 0 && score >= maxRequire
                    ? R.string.paper_score_reached : R.string.paper_score, score));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Topic3Activity.startDailyTraining(activity, new DailyTrainingDoorBell(
                        done ? TopicMode.DailyTrainingReview : TopicMode.DailyTrainingTest, String.valueOf(item.getId()), item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PaperHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView score;

        PaperHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_paper_title);
            score = (TextView) itemView.findViewById(R.id.tv_paper_score);
        }
    }
}
