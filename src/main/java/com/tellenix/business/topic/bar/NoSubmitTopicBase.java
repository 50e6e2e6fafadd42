/*
 * Base for topic screens with nothing to hand in. Answers can be revealed per topic, reaching the
 * last topic offers to refresh the view instead of submitting, and back is never intercepted. The
 * chapter map assumes a HasChapterTopicDoorBell, so subclasses with other doorbells override
 * getChapterMap.
 */
package com.tellenix.business.topic.bar;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.business.topic.TopicDataHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 这个类 显示的题目 为无需提交
 */
public abstract class NoSubmitTopicBase extends TopicFunctionBase {

    public NoSubmitTopicBase(AppCompatActivity context, BaseTopicDoorBell bundle) {
        super(context, bundle);
    }

    @Override
    public int onPageChanged(int position) {
        // Keeps the base last-topic check, then returns 1 where SubmitTopicBase returns 0.
        super.onPageChanged(position);
        return 1;
    }

    @NonNull
    @Override
    public List<FunctionButton> createFunctionViews(ViewGroup parent) {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove buttons; the
        // answer button sits where SubmitTopicBase puts its submit button.
        return Arrays.asList(
                createLeftButton(parent),
                createTCardButton(parent),
                createCollectButton(parent),
                createAnswerButton(parent),
                createRightButton(parent));
    }

    @Nullable
    @Override
    public View createHeaderView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void showCompleteDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("已完成，是否查看做题情况?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same action as the topic-card button.
                        controller.refresh();

                    }
                }).show();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host, with no confirmation.
        return false;
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryChapterMap(activity, ((HasChapterTopicDoorBell) doorBell).getChapterId());
    }
}
