/*
 * Collects a user's error report for one question. The question id arrives as an intent extra, and
 * six checkboxes feed a shared tag set. The submit button turns the tags, the free text and some
 * app and user details into a JSON string, which SubmitFeedbackTask sends. onCreate must bind the
 * views before it wires the checkbox listeners. Once the task reports a result, a toast shows the
 * outcome and the activity finishes.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.global.UserInfo;
import com.tellenix.net.task.SubmitAdviceTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.AppUtils;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目错误反馈页面，收集用户的错题信息
 */

public class TopicFeedBackActivity extends BaseAnalyticsActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.checkbox1)
    AppCompatCheckBox mCheckbox1;
    @BindView(R.id.checkbox2)
    AppCompatCheckBox mCheckbox2;
    @BindView(R.id.checkbox3)
    AppCompatCheckBox mCheckbox3;
    @BindView(R.id.checkbox4)
    AppCompatCheckBox mCheckbox4;
    @BindView(R.id.checkbox5)
    AppCompatCheckBox mCheckbox5;
    @BindView(R.id.checkbox6)
    AppCompatCheckBox mCheckbox6;
    @BindView(R.id.et_advice)
    AppCompatEditText mEtAdvice;
    /**
     * Read from the "questionId" extra, and 0 when the extra is absent; sent both as a JSON number
     * and as a decimal string to the task.
     */
    private long questionId;
    /**
     * Holds the texts of the checked boxes. Being a set, two boxes with the same label count once,
     * and unchecking either one removes that label; submission is refused while it is empty.
     */
    final private Set<String> selectedTags = new HashSet<String>();

    public static void start(Context context, long id) {
        Intent starter = new Intent(context, TopicFeedBackActivity.class);
        starter.putExtra("questionId", id);
        context.startActivity(starter);
    }

    private void readQuestionId() {
        Intent intent = getIntent();
        questionId = intent.getLongExtra("questionId", 0L);
    }

    /**
     * Every box reports to this activity's onCheckedChanged; this must run after ButterKnife.bind,
     * or the fields are still null.
     */
    private void bindCheckboxListeners() {
        mCheckbox1.setOnCheckedChangeListener(this);
        mCheckbox2.setOnCheckedChangeListener(this);
        mCheckbox3.setOnCheckedChangeListener(this);
        mCheckbox4.setOnCheckedChangeListener(this);
        mCheckbox5.setOnCheckedChangeListener(this);
        mCheckbox6.setOnCheckedChangeListener(this);
    }

    /**
     * Carries the question id and JSON content to SubmitAdviceTask; the base onResult does
     * nothing, so a caller overrides it to react, as submitFeedback does.
     */
    public static class SubmitFeedbackTask extends com.tellenix.net.async.ProgressAsyncTask {
        private String questionId;
        private String content;

        public SubmitFeedbackTask(Context context) {
            super(context, "正在提交...");
        }

        public SubmitFeedbackTask(Context context, String questionId, String content) {
            this(context);
            this.questionId = questionId;
            this.content = content;
        }

        protected void onResult(Boolean result) {
        }

        @Override
        protected Object doInSubThread(Object[] params) {
            return submit((Void[]) params);
        }

        /**
         * Adds the current username from UserInfo; the Boolean from submitAdvice is what onFinish
         * casts and hands to onResult.
         */
        protected Boolean submit(Void... params) {
            return new SubmitAdviceTask(questionId, content, UserInfo.getInstance().getUsername()).submitAdvice();
        }

        @Override
        protected void onFinish(Object o) {
            onResult((Boolean) o);
        }
    }

    /**
     * Tags are joined with commas in HashSet order, not in the order they were checked, so tags A
     * and B give "A,B" or "B,A". A JSONException is printed, and the object built so far is still
     * sent.
     */
    public void submitFeedback() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("evaluateTags", StringUtils.join(selectedTags, ','));
            jsonObject.put("evaluateContent", mEtAdvice.getText().toString());
            jsonObject.put("apkVersionName", AppUtils.getVersionName(this));
            jsonObject.put("questionId", questionId);
            jsonObject.put("apkName", getString(R.string.app_name));
            jsonObject.put("phoneNumber", UserInfo.getInstance().getPhoneNum());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SubmitFeedbackTask submitTask = new SubmitFeedbackTask(this, String.valueOf(questionId), jsonObject.toString()) {
            @Override
            protected void onResult(Boolean result) {
                super.onResult(result);
                // Only a non-null true counts as success; false and null both show the failure
                // toast.
                if (result != null && result) {
                    ToastUtil.show("反馈成功，感谢您的支持", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show("提交失败，请稍后再试", Toast.LENGTH_SHORT);
                }
                // Finishes in both branches, so a failed submission cannot be retried without
                // reopening this screen.
                TopicFeedBackActivity.this.finish();
            }
        };
        submitTask.startWork(new Void[0]);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The label text is the key, added when the button is checked and removed when it is
        // unchecked.
        if (buttonView.isChecked()) {
            selectedTags.add(buttonView.getText().toString());
        } else {
            selectedTags.remove(buttonView.getText().toString());
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_submit:
                // Tags are mandatory; the advice text may be empty.
                if (selectedTags.isEmpty()) {
                    ToastUtil.showError("请选择错误类型", Toast.LENGTH_SHORT);
                    return;
                }
                submitFeedback();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before ButterKnife.bind so the views exist, and readQuestionId
        // runs before any submit can use the id.
        setContentView(R.layout.activity_topicfeedback);
        ButterKnife.bind(this);
        readQuestionId();
        bindCheckboxListeners();
    }

}
