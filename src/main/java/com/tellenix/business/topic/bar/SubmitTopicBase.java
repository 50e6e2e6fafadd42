/*
 * Adds a hand-in step to the topic screen. The submitted flag lives on the controller's
 * DoTopicInfo when it implements NeedSubmitAnswer: isSubmitted reads it, markSubmitted writes it,
 * and answer display, canSubmit, back handling and the submit button state all follow it. A submit
 * starts from the submit button or from the dialog shown on the last topic. Both go through
 * onSubmitClicked, which checks for unanswered topics before calling the subclass's doSubmit.
 * resetState clears the flag and re-enables the button.
 */
package com.tellenix.business.topic.bar;

import android.content.DialogInterface;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.ui.dialog.TopicScoreDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 显示交卷按钮的逻辑
 */
public abstract class SubmitTopicBase extends TopicFunctionBase {
    /**
     * Null until createFunctionViews runs; setSubmitEnabled checks for that, so it can be called
     * earlier.
     */
    private FunctionButton submitView;

    public SubmitTopicBase(AppCompatActivity context, BaseTopicDoorBell bundle) {
        super(context, bundle);
    }

    @Override
    public int onPageChanged(int position) {
        super.onPageChanged(position);
        return 0;
    }

    protected TopicScoreDialog showScoreDialog(String packagemarks) {
        // The topics are copied into a new ArrayList, so the dialog gets its own list rather than
        // the controller's.
        TopicScoreDialog topicScoreDialog = TopicScoreDialog.newInstance(controller.getDoTopicInfo(), doorBell, new ArrayList<>(controller.getAllTopics()),packagemarks);
        topicScoreDialog.show(activity.getSupportFragmentManager(), "TopicShowScoreDialogFragment");
        return topicScoreDialog;
    }


    @NonNull
    @Override
    public List<FunctionButton> createFunctionViews(ViewGroup parent) {
        submitView = createSubmitButton(parent);
        submitView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });
        // A mutable ArrayList, ordered left, topic card, collect, submit, right.
        List<FunctionButton> functionButtons = new ArrayList<>();
        functionButtons.add(createLeftButton(parent));
        functionButtons.add(createTCardButton(parent));
        functionButtons.add(createCollectButton(parent));
        functionButtons.add(submitView);
        functionButtons.add(createRightButton(parent));
        return functionButtons;
    }

    protected void setSubmitEnabled(boolean enable) {
        if (submitView != null) {
            submitView.setEnabled(enable);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Before submission, back is consumed and a confirm dialog is shown. Confirming calls
        // controller.clearAnswers(), which on the topic screen closes the page. After submission
        // it returns false, so the host handles back itself.
        if (!isSubmitted()) {
            new AlertDialog.Builder(activity)
                    .setMessage("不再学会儿?确定离开吗？")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            controller.clearAnswers();
                        }
                    })
                    .show();
            return true;
        }
        return false;
    }

    @Override
    protected void showCompleteDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("已完成，是否交卷?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Routes through the same unanswered-topic check as the submit button.
                        onSubmitClicked();
                    }
                }).show();
    }

    protected void markSubmitted(boolean hasSubmit) {
        DoTopicInfo doTopicInfo = controller.getDoTopicInfo();
        // Does nothing when the info does not implement NeedSubmitAnswer, so the flag cannot be
        // stored and isSubmitted stays false.
        if (doTopicInfo instanceof DoTopicInfo.NeedSubmitAnswer) {
            ((DoTopicInfo.NeedSubmitAnswer) doTopicInfo).setHasSubmit(hasSubmit);
        }
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryChapterMap(activity, ((HasChapterTopicDoorBell) doorBell).getChapterId());
    }


    @Override
    @CallSuper
    public void onPageSelected(boolean isHasVideo) {
        super.onPageSelected(isHasVideo);
        // Only pages with isHasVideo true enforce NeedSubmitAnswer and sync state; the base call
        // registers the login prompt for them too.
        if (isHasVideo) {
            if (!(controller.getDoTopicInfo() instanceof DoTopicInfo.NeedSubmitAnswer)) {
                throw new RuntimeException("doTopicInfo must implements NeedSubmitAnswer");
            }
            // The controller flag and the button get opposite values. Once submitted, the
            // controller flag is set and the submit button disabled; before submission it is the
            // reverse.
            controller.setSubmitEnabled(isSubmitted());
            setSubmitEnabled(!isSubmitted());
        }
    }

    @Override
    public boolean isPageChangeAllowed() {
        return true;
    }

    @Override
    public void resetState() {
        super.resetState();
        // Clearing the flag first means canShowAnswer, canSubmit and back handling all return to
        // their unsubmitted behavior.
        markSubmitted(false);
        setSubmitEnabled(true);
    }

    protected boolean isSubmitted() {
        DoTopicInfo doTopicInfo = controller.getDoTopicInfo();
        // False when the info lacks NeedSubmitAnswer, which keeps the screen in its unsubmitted
        // state.
        return doTopicInfo instanceof DoTopicInfo.NeedSubmitAnswer && ((DoTopicInfo.NeedSubmitAnswer) doTopicInfo).isHasSubmit();
    }

    @Override
    public boolean canShowAnswer() {
        return isSubmitted();
    }

    @Override
    public boolean canSubmit() {
        return !isSubmitted();
    }

    protected void onSubmitClicked() {
        DoTopicInfo info = controller.getDoTopicInfo();
        // Counts are recomputed from the current topics before they are read, so answers given
        // since the last count are included. With 0 unanswered, doSubmit runs at once; with, say,
        // 3 unanswered, the user must confirm in a dialog first.
        info.calcTopicCountInfo(controller.getAllTopics());
        if (info.getNotAnswerCount() == 0) {
            doSubmit();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage("还有题目未作答,确定交卷?")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton("交卷", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           doSubmit();
                        }
                    }).show();
        }
    }
    /**
     * Called only after the unanswered-topic check passes or the user confirms; subclasses decide
     * how the submitted state is recorded, and markSubmitted is the helper for it.
     */
    protected abstract void doSubmit();
}
