/*
 * Builds a vertical, horizontally centered card in code. Each content setter (stage, icon, title,
 * description, progress, action, winner info) appends a new child to the same LinearLayout, so
 * rows appear in call order and calling a setter twice adds a second row. setStatus only stores a
 * value for setStage to read later, and setBackground styles the card itself. createView returns
 * that card, not a copy, so setters called afterwards still change the returned view.
 */
package com.tellenix.ui.view.status;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 幸运购一期的状态卡片: 期号、图标、标题、说明、进度、操作和中奖信息, 按设置的顺序排成一列
 */
public class StatusViewBuilder {
    private final Activity activity;
    private final LinearLayout card;
    private int status;

    public StatusViewBuilder(Activity activity) {
        this.activity = activity;
        card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding on each side.
        int padding = dp(12);
        card.setPadding(padding, padding, padding, padding);
    }

    private int dp(int value) {
        // The cast truncates, so 5 dp at density 1.5 becomes 7 px rather than 7.5.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Shared helper behind every text row: it creates a centered TextView, appends it to the card
     * and returns it so callers can style it further.
     */
    private TextView addText(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        card.addView(view);
        return view;
    }

    /**
     * 1 进行中, 2 已结束
     */
    public StatusViewBuilder setStatus(int status) {
        this.status = status;
        return this;
    }

    public StatusViewBuilder setStage(int stageNo, int totalStages) {
        // status is read at call time, so setStatus must be called before setStage. Any value
        // other than 1, including the default 0, gives the ended label.
        addText("第" + stageNo + "期" + (status == 1 ? " 进行中" : " 已结束"));
        return this;
    }

    public StatusViewBuilder setBackground(@DrawableRes int background) {
        card.setBackgroundResource(background);
        return this;
    }

    public StatusViewBuilder setIcon(@DrawableRes int icon) {
        ImageView view = new ImageView(activity);
        view.setImageResource(icon);
        card.addView(view);
        return this;
    }

    public StatusViewBuilder setTitle(String title) {
        addText(title).setTextSize(18);
        return this;
    }

    public StatusViewBuilder endTitle() {
        return this;
    }

    public StatusViewBuilder setDescription(String description) {
        addText(description);
        return this;
    }

    public StatusViewBuilder endDescription() {
        return this;
    }

    /**
     * 参与人数进度: current / total
     */
    public StatusViewBuilder setProgress(String name, int total, int current, int style) {
        // Passes the platform horizontal style attribute; without it, ProgressBar draws an
        // indeterminate spinner instead of a bar.
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(total);
        bar.setProgress(current);
        // The bar spans the card width, and a text row below it shows name and count. For example,
        // current 30 and total 100 appends "30/100" after the name.
        card.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addText(name + " " + current + "/" + total);
        return this;
    }

    public StatusViewBuilder setAction(String action, View.OnClickListener listener) {
        // The action text row itself is the click target.
        addText(action).setOnClickListener(listener);
        return this;
    }

    public StatusViewBuilder setWinnerInfo(int luckyCode, String user, int entries, long time) {
        // time is taken as epoch milliseconds and formatted in the device's default time zone as
        // year-month-day hour:minute.
        addText("幸运号码 " + luckyCode + "  中奖用户 " + user + "  参与" + entries + "次  "
                + DateFormat.format("yyyy-MM-dd HH:mm", time));
        return this;
    }

    public View createView() {
        return card;
    }
}
