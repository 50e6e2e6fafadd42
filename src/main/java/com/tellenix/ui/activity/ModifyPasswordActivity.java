/*
 * Changes an account password. submit checks the form fields in order and stops at the first one
 * that fails, putting an error on that field. It then sends the phone and MD5 hashes of the old
 * and new passwords as a form post on a worker thread through ProgressAsyncTask. The server's JSON
 * code, or -1 when no response came back, is mapped on the main thread to a toast or a field
 * error. On success the stored password is updated only when the submitted phone belongs to the
 * logged-in user, and the page closes.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tellenix.bean.Code;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.ProgressAsyncTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import okhttp3.FormBody;

/**
 * 修改密码: 手机号+原密码验证后设置新密码
 */
public class ModifyPasswordActivity extends BaseAnalyticsActivity {

    private EditText mEtPhone;
    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmPassword;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setToolBar(R.id.toolbar);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
        mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
        mEtConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        // The phone is prefilled only for a logged-in user; otherwise the field starts empty and
        // must be typed.
        if (UserInfo.getInstance().hasLogin()) {
            mEtPhone.setText(UserInfo.getInstance().getPhoneNum());
        }
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Only the phone is trimmed; passwords are taken exactly as typed, so spaces count toward
        // their length and content.
        final String phone = mEtPhone.getText().toString().trim();
        String oldPassword = mEtOldPassword.getText().toString();
        String newPassword = mEtNewPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            mEtPhone.setError("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            mEtOldPassword.setError("请输入原密码");
            return;
        }
        // Both bounds are inclusive: a 5-character password is rejected, 6 and 16 are accepted,
        // and 17 is rejected.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            mEtNewPassword.setError("密码为6-16位");
            return;
        }
        // The confirmation must equal the new password exactly, with no trimming on either side.
        if (!newPassword.equals(mEtConfirmPassword.getText().toString())) {
            mEtConfirmPassword.setError("两次输入的密码不一致");
            return;
        }
        // Both hashes are computed on the main thread before the task starts, and the worker
        // thread reads these final copies.
        final String password = UserInfo.Md5(oldPassword);
        final String newPasswordMd5 = UserInfo.Md5(newPassword);
        new ProgressAsyncTask<Void, Void, Integer>(this, "正在提交...") {
            @Override
            protected Integer doInSubThread(Void... params) {
                FormBody.Builder body = new FormBody.Builder()
                        .add("username", phone)
                        .add("password", password)
                        .add("newPassword", newPasswordMd5);
                String json = CacheManager.getInstance().post(ApiUrls.getModifyPasswordUrl(), body);
                // A null response becomes -1 so that the network-error branch handles it;
                // otherwise the code field of the parsed Code object is returned.
                return json == null ? -1 : Code.jsonToObject(json).getCode();
            }

            @Override
            protected void onFinish(Integer result) {
                // -1网络错误, 1成功, 10 用户名不存在, 11 原密码错误
                if (result == null || result == -1) {
                    ToastUtil.show("网络错误,请稍后重试", Toast.LENGTH_SHORT);
                } else if (result == 1) {
                    UserInfo user = UserInfo.getInstance();
                    // The number typed may belong to another account; the local user is changed
                    // only when the phone matches, so the logged-in session otherwise stays as it
                    // was.
                    if (user.hasLogin() && phone.equals(user.getPhoneNum())) {
                        user.setPassword(newPasswordMd5);
                        user.updateUserInfoAndNotify();
                    }
                    ToastUtil.show("密码修改成功", Toast.LENGTH_SHORT);
                    finish();
                } else if (result == 10) {
                    mEtPhone.setError("该用户名不存在");
                } else if (result == 11) {
                    mEtOldPassword.setError("原密码错误");
                } else {
                    // Any other server code shows a general failure toast, and the page stays open
                    // for another try.
                    ToastUtil.show("修改密码失败", Toast.LENGTH_SHORT);
                }
            }
        }.startWork();
    }
}
