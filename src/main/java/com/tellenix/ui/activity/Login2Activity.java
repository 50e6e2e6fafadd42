/*
 * Runs one UserLoginTask at a time with the phone and MD5-hashed password and reports each outcome
 * with a toast. On success it finishes and then runs the action saved by requireLogin. That action
 * lives in a static field shared by all instances.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.oblelio.views.LoadingDialog;
import com.tellenix.global.UserInfo;
import com.tellenix.interfaces.LoginListener2;
import com.tellenix.net.UserLoginTask;
import com.tellenix.net.async.UnbindTelephoneTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.sytatia.escode.R;

/**
 * 登录页面: 手机号+密码登录,可转到注册页面。
 * 需要登录才能做的事通过{@link #requireLogin(Context, Runnable)}在登录成功后执行。
 * 账号绑定在其他设备时可解绑手机({@link UnbindTelephoneTask}),解绑后用同一账号登录。
 */
public class Login2Activity extends BaseAnalyticsActivity implements LoginListener2 {

    /**
     * Compared in onActivityResult to recognise a return from registration.
     */
    private static final int REQUEST_REGISTER = 2;

    /**
     * 等待登录成功后执行的操作
     */
    private static Runnable pendingAction;

    private EditText mEtPhone;
    private EditText mEtPassword;
    private LoadingDialog loadingDialog;
    /**
     * The task in flight, if any. A new login or onDestroy cancels it.
     */
    private UserLoginTask loginTask;

    public static void start(Context context) {
        Intent intent = new Intent(context, Login2Activity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context; otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startToLogin(Context context) {
        start(context);
    }

    /**
     * 已登录则立即执行,否则打开登录页面,登录成功后再执行
     */
    public static void requireLogin(Context context, Runnable action) {
        // When already logged in, any older pending action is discarded and the new one runs at
        // once on the caller's thread.
        if (UserInfo.getInstance().hasLogin()) {
            pendingAction = null;
            action.run();
        } else {
            // Only one action can wait: a second call before login replaces the first, which then
            // never runs.
            pendingAction = action;
            start(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        setToolBar(R.id.toolbar);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.start(Login2Activity.this, mEtPhone.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后用新账号直接登录
        if (requestCode == REQUEST_REGISTER && resultCode == RegisterActivity.RESULT_CODE_REGISTER && data != null) {
            // The returned password goes back into the field as text, and attemptLogin hashes it
            // like typed input.
            mEtPhone.setText(data.getStringExtra("username"));
            mEtPassword.setText(data.getStringExtra("password"));
            attemptLogin();
        }
    }

    private void attemptLogin() {
        String phone = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        // The phone is checked after trim but the password is not trimmed, so a password of spaces
        // passes this check.
        if (TextUtils.isEmpty(phone)) {
            mEtPhone.setError("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mEtPassword.setError("请输入密码");
            return;
        }
        login(phone, UserInfo.Md5(password));
    }

    /**
     * @param password 已经过{@link UserInfo#Md5(String)}的密码
     */
    @Override
    public void login(final String phone, final String password) {
        // Cancelling the earlier task first keeps two logins from reporting into the same dialog
        // field and pending action.
        if (loginTask != null) {
            loginTask.cancel();
        }
        UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(phone,
                password, UserInfo.getInstance().initTmDeviceId());
        loginTask = new UserLoginTask(this, credentials, new UserLoginTask.LoginCallback() {
            @Override
            public void onStart() {
                // The dialog is stored so that onFinished and onDestroy can dismiss it.
                loadingDialog = LoadingDialog.show(mActivity);
            }

            @Override
            public void onSuccess() {
                toast("登录成功");
            }

            @Override
            public void onVip() {
                toast("登录成功,您是题库VIP用户");
            }

            @Override
            public void onLoginError() {
                toast("密码错误");
            }

            @Override
            public void onUserNotExists() {
                toast("用户不存在,请先注册");
            }

            @Override
            public void onIllegal() {
                // The unbind dialog reuses the phone and the already hashed password captured by
                // login. This activity is passed as both context and LoginListener2.
                new AlertDialog.Builder(mActivity)
                        .setMessage("该账号已绑定其他设备,解绑手机后可在本机登录。是否解绑?")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton("解绑", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new UnbindTelephoneTask(Login2Activity.this, Login2Activity.this, phone, password).startWork();
                            }
                        })
                        .show();
            }

            @Override
            public void onNetError() {
                toast("网络错误,请稍后重试");
            }

            @Override
            public void onAuditionInvalid() {
                toast("试用账号已过期");
            }

            @Override
            public void onDownloadUserInfoError() {
                toast("获取帐户信息失败,请重试");
            }

            @Override
            public void onFinished(boolean loginSuccess) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (loginSuccess) {
                    // Read and cleared before finish(), so the action runs only once.
                    Runnable action = pendingAction;
                    pendingAction = null;
                    finish();
                    // The action runs after finish() has been requested, while this page is still
                    // closing.
                    if (action != null) {
                        action.run();
                    }
                }
            }
        });
        loginTask.startWork(new Void[0]);
    }

    private void toast(String text) {
        // Uses the application context, so a toast shown just before finish() does not depend on
        // this activity.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        if (loginTask != null) {
            loginTask.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // 未登录就离开时放弃等待的操作
        if (isFinishing()) {
            // isFinishing is false when the activity is recreated for a configuration change, so
            // the pending action survives for the new instance.
            pendingAction = null;
        }
        super.onDestroy();
    }
}
