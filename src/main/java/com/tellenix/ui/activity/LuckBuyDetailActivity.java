/*
 * Shows one stage of a lucky-buy event. It reads the event id and stage number from its intent and
 * passes both to a LuckyBuyDetailBottomFragment. The top part is filled through updateLuckyState,
 * which shows a join offer while the stage runs and a won or ended message afterwards.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.LuckyBean;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.fragment.LuckyBuyDetailBottomFragment;

/**
 * 幸运购一期的详情: 上半部分是本期状态和参与按钮, 下半部分是LuckyBuyDetailBottomFragment
 */
public class LuckBuyDetailActivity extends BaseAnalyticsActivity {
    private static final String EVENT_ID_KEY = "eventId";
    private static final String STAGE_NO_KEY = "stageNo";

    private TextView mTvState;
    private TextView mTvJoin;

    public static void start(Context context, int eventId, int stageNo) {
        Intent intent = new Intent(context, LuckBuyDetailActivity.class);
        intent.putExtra(EVENT_ID_KEY, eventId);
        intent.putExtra(STAGE_NO_KEY, stageNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_buy_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvState = (TextView) findViewById(R.id.tv_lucky_state);
        mTvJoin = (TextView) findViewById(R.id.tv_lucky_join);
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the bottom fragment, so adding it again
            // would stack a second copy. Missing extras fall back to 0.
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, LuckyBuyDetailBottomFragment.newInstance(
                    getIntent().getIntExtra(EVENT_ID_KEY, 0), getIntent().getIntExtra(STAGE_NO_KEY, 0))).commit();
        }
    }

    /**
     * 本期的状态: 进行中可以1元参与, 结束后显示是否中奖
     */
    public void updateLuckyState(final LuckyBean bean, int payCount, boolean ended, boolean won) {
        String name = bean.getEvent().getEventName();
        if (!ended) {
            mTvState.setText(getString(R.string.web_lucky_running, bean.getStage().getStage_no(), name, payCount));
            mTvJoin.setVisibility(View.VISIBLE);
            // Each call while running sets a fresh listener that replaces the previous one, so the
            // order uses the latest bean.
            mTvJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order carries the prize id as a string and the event name; the other
                    // arguments are fixed values.
                    OrderActivity.start(LuckBuyDetailActivity.this, new OrderDoorBell(OrderType.LuckBuy,
                            String.valueOf(bean.getPrize().getId()), name, 1, false, false));
                }
            });
        } else {
            // For ended stages, won picks the string resource. For example, won=true gives
            // web_lucky_won, formatted with the same stage number, name and pay count.
            mTvState.setText(getString(won ? R.string.web_lucky_won : R.string.web_lucky_ended, bean.getStage().getStage_no(), name, payCount));
            // GONE removes the join link from the layout, so its old listener can no longer be
            // tapped.
            mTvJoin.setVisibility(View.GONE);
        }
    }
}
