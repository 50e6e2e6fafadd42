/*
 * Sends user feedback. submit rejects empty advice with a field error and picks a contact, then
 * runs SubmitAdviceTask.submitAdvice on a worker thread through ProgressAsyncTask. Back on the
 * main thread, a true result shows a thank-you toast and closes the page; anything else shows a
 * failure toast and keeps the input.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tellenix.global.UserInfo;
import com.tellenix.net.async.ProgressAsyncTask;
import com.tellenix.net.task.SubmitAdviceTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

/**
 * 软件意见反馈: 意见和联系方式用SubmitAdviceTask提交
 */
public class SoftFeedbackActivity extends BaseAnalyticsActivity {

    private EditText mEtAdvice;
    private EditText mEtContact;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SoftFeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_feedback);
        setToolBar(R.id.toolbar);
        mEtAdvice = (EditText) findViewById(R.id.et_advice);
        mEtContact = (EditText) findViewById(R.id.et_contact);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The advice is trimmed, so text made only of spaces counts as empty and is rejected.
        final String advice = mEtAdvice.getText().toString().trim();
        if (TextUtils.isEmpty(advice)) {
            mEtAdvice.setError("请输入反馈内容");
            return;
        }
        String contact = mEtContact.getText().toString().trim();
        // A blank contact field falls back to UserInfo's username, so the form can be sent with
        // the contact left empty.
        final String contactWay = TextUtils.isEmpty(contact) ? UserInfo.getInstance().getUsername() : contact;
        new ProgressAsyncTask<Void, Void, Boolean>(this, "正在提交...") {
            @Override
            protected Boolean doInSubThread(Void... params) {
                return new SubmitAdviceTask(advice, contactWay).submitAdvice();
            }

            @Override
            protected void onFinish(Boolean result) {
                // A null result counts as failure, and checking it first avoids unboxing null.
                if (result != null && result) {
                    ToastUtil.show("反馈成功，感谢您的支持", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    ToastUtil.show("提交失败，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
        }.startWork();
    }
}
