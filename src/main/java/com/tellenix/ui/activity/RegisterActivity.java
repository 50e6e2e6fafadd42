/*
 * Collects a phone number, a verification code and a password, checks the code with SMSSDK, then
 * registers the account. Sending a code starts a countdown that disables the voice link until the
 * countdown finishes. Submitting the form validates the fields and then calls
 * SMSSDK.submitVerificationCode. SMSSDK answers through one EventHandler that moves each result to
 * the UI thread; an accepted code starts RegisterTask with the MD5 of the password. On success the
 * activity finishes with RESULT_CODE_REGISTER plus the phone and password, and loadingDialog and
 * countDownTimer are shared between the click handlers and the SDK callbacks.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.oblelio.views.LoadingDialog;
import com.tellenix.global.UserInfo;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.net.RegisterTask;
import com.tellenix.net.UserLoginTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.dialog.ChatWithServiceDialog;
import com.tellenix.util.ListUtils;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.DisplayUtils;
import com.tellenix.util.tools.VerifyCodeCountDown;
import com.sytatia.escode.R;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseAnalyticsActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.acet_register_user)
    AppCompatEditText mEtRegisterUser;
    @BindView(R.id.til_register_user)
    TextInputLayout mTilRegisterUser;

    @BindView(R.id.acet_register_identify)
    AppCompatEditText mEtRegisterIdentify;
    @BindView(R.id.til_register_identify)
    TextInputLayout mTilRegisterIdentify;

    @BindView(R.id.acet_register_pwd)
    AppCompatEditText mEtRegisterPwd;
    @BindView(R.id.til_register_pwd)
    TextInputLayout mTilRegisterPwd;

    @BindView(R.id.btn_register)
    Button mRegisterBtn;
    @BindView(R.id.btn_identify)
    Button mIdentify;
    @BindView(R.id.tv_voice)
    TextView tvVoice;

    /**
     * Counts presses of the identify button. When it equals 2 before a press, that third press
     * shows the voice-code dialog instead of requesting an SMS. It is never reset, so presses
     * after the third send SMS again.
     */
    private int identifyClickCount = 0;
    @BindView(R.id.agree_protocol)
    RelativeLayout mAgreeProtocol;


    /**
     * 国家码
     */
    public static final String COUNTRY_CODE = "86";

    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    /**
     * Built in initSms and registered with SMSSDK; onDestroy unregisters it so SDK results stop
     * reaching this activity.
     */
    private EventHandler eventHandler;
    /**
     * Non-null only while a countdown from startCountDown is running; dismissCountDown stops it
     * and sets it back to null.
     */
    private VerifyCodeCountDown countDownTimer;
    /**
     * Shown when a code is requested or submitted, and dismissed at the start of handleEvent when
     * the next SDK event arrives.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by finishWithResult after registration succeeds, so a caller launched through start()
     * with request code 2 can recognise a completed registration.
     */
    public static final int RESULT_CODE_REGISTER = 200;

    /**
     * Must run after ButterKnife.bind, because every field used here is a bound view. Wires the
     * toolbar back button, pre-fills the phone from the launching intent, and gives each input
     * listeners that clear its error once the user focuses or edits it.
     */
    private void initView() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, then closes without calling setResult, so the caller
                // gets the default result rather than RESULT_CODE_REGISTER.
                DisplayUtils.hideSoftKeyboard(RegisterActivity.this);
                mActivity.finish();
            }
        });
        mEtRegisterUser.requestFocus();
        // The extra comes from start() and may be null; only a value that ListUtils.isPhoneNumber
        // accepts is copied, trimmed, into the field.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (ListUtils.isPhoneNumber(phoneNumber)) {
            mEtRegisterUser.setText(phoneNumber.trim());
        }
        mEtRegisterUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mTilRegisterUser.setErrorEnabled(false);
                }
            }
        });
        mEtRegisterUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the error under the phone field, so a message set by
                // onSendVerifyCodeClick or onRegisterClick does not outlive the correction.
                mTilRegisterUser.setErrorEnabled(false);
            }
        });

        mEtRegisterIdentify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mTilRegisterIdentify.setErrorEnabled(false);
                }
            }
        });
        mEtRegisterIdentify.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTilRegisterIdentify.setErrorEnabled(false);
            }
        });


        mEtRegisterPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mTilRegisterPwd.setErrorEnabled(false);
                }
                // The visibility toggle is offered only while the password field has focus;
                // without focus the toggle is removed and the password drawable is shown at the
                // start instead.
                setPasswordVisible(hasFocus);
            }

            private void setPasswordVisible(boolean passwordVisible) {
                mTilRegisterPwd.setPasswordVisibilityToggleEnabled(passwordVisible);
                // A drawable id of 0 means no drawable, so a focused field has no left icon.
                mEtRegisterPwd.setCompoundDrawablesWithIntrinsicBounds(passwordVisible ? 0 : R.drawable.ic_password_blue, 0, 0, 0);
            }
        });
        mEtRegisterPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTilRegisterPwd.setErrorEnabled(false);
            }
        });
    }


    /**
     * LENGTH_INDEFINITE keeps the message up until the user taps the 知道了 action; a Snackbar
     * dismisses itself when its action is clicked, so the listener needs no body.
     */
    private void showSnackbar(@StringRes int errorResource) {
        Snackbar.make(mScrollView, errorResource, Snackbar.LENGTH_INDEFINITE).setAction("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    /**
     * 跳转至该页面
     */
    public static void start(Activity activity, @Nullable String phoneNumber) {
        // Starts for a result with request code 2; a successful registration returns
        // RESULT_CODE_REGISTER with username and password extras.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        activity.startActivityForResult(intent, 2);
    }


    /**
     * Returns the phone as username and the password as typed (trimmed, not hashed), then closes
     * the screen; only RegisterTask's onSuccess calls it.
     */
    private void finishWithResult(String phone, String password) {
        Intent data = new Intent();
        data.putExtra("username", phone);
        data.putExtra("password", password);

        setResult(RESULT_CODE_REGISTER, data);
        finish();
    }

    /**
     * The outcome arrives later in handleEvent as EVENT_GET_VOICE_VERIFICATION_CODE or
     * EVENT_GET_VERIFICATION_CODE, which also dismisses the loading dialog shown here. The
     * countdown starts at once, before the SDK answers.
     */
    private void sendVerifyCode(String phone, boolean isVoice) {
        if (isVoice) {
            SMSSDK.getVoiceVerifyCode(COUNTRY_CODE, phone);
        } else {
            SMSSDK.getVerificationCode(COUNTRY_CODE, phone);
        }
        loadingDialog = LoadingDialog.show(this);
        startCountDown();
    }

    /**
     * Called once from onCreate, after initView, because the handler built here touches bound
     * views.
     */
    private void initSms() {
        //初始化短信验证参数
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        eventHandler = new EventHandler() {
            // Runs on the UI thread after the submitted code is accepted. Phone and password are
            // read again from the fields at this moment, not from when the form was submitted. The
            // credentials carry the MD5 of the password and a device id from UserInfo.
            private void onVerifySuccess() {

                //验证成功，进行注册工作
                final String password = getPassword();//密码
                final String phone = getPhone();//电话号码
                UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(phone,
                        UserInfo.Md5(password), UserInfo.getInstance().initTmDeviceId());
                InfiniteAsyncTask registerTask = new RegisterTask(mActivity, credentials, new RegisterTask.RegisterCallback() {
                    @Override
                    public void onSuccess() {
                        // The caller gets the phone and the unhashed password through
                        // finishWithResult.
                        ToastUtil.show("注册成功", Toast.LENGTH_SHORT);
                        finishWithResult(phone, password);
                    }

                    @Override
                    public void onFinished(boolean success) {
                        //注册完成之后就做一次关闭倒计时
                        dismissCountDown();
                    }

                    // Each failure callback keeps the screen open and shows an indefinite snackbar
                    // with a matching message, so the user can try again.
                    @Override
                    public void onUserExists() {
                        showSnackbar(R.string.Register_UserExists);
                    }

                    @Override
                    public void onParametersError() {
                        showSnackbar(R.string.Register_ParamtersError);
                    }

                    @Override
                    public void onNetError() {
                        showSnackbar(R.string.Register_NetError);
                    }

                    @Override
                    public void onServerError() {
                        showSnackbar(R.string.Register_ServiceError);
                    }
                }).startWork();
                // Added to the helper from getOnDestoryCencelHelper() only after startWork has
                // been called.
                getOnDestoryCencelHelper().add(registerTask);

            }

            @MainThread
            private void handleEvent(int event, int result, Object data) {
                // Dismisses the last loading dialog for every event and result, before branching
                // on the event type.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //提交验证码进行验证
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // RESULT_COMPLETE for the submit event means the code matched; only this
                        // branch starts registration.
                        ToastUtil.showText("验证成功", Toast.LENGTH_SHORT);
                        onVerifySuccess();
                    } else if (result == SMSSDK.RESULT_ERROR) {
                        //失败
                        handleError((Throwable) data, "验证失败");
                        //重新输入验证码
                        mEtRegisterIdentify.requestFocus();
                        mEtRegisterIdentify.setText(null);
                    }
                } else if (event == SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        ToastUtil.showText("获取语音验证码成功", Toast.LENGTH_SHORT);
                    } else if (result == SMSSDK.RESULT_ERROR) {
                        handleError((Throwable) data, "获取语音验证码失败");
                    }
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        ToastUtil.showText("获取短信验证码成功", Toast.LENGTH_SHORT);
                    } else if (result == SMSSDK.RESULT_ERROR) {
                        handleError((Throwable) data, "获取短信验证码失败");
                        // handleError has already stopped the countdown, and the user is then
                        // offered a voice code as the alternative to the failed SMS.
                        showVoiceCodeDialog();
                    }
                }
            }

            // Turns an SDK error into one long toast. The throwable's message is parsed as JSON
            // and its detail field is used, with defaultMessage taking over when that field is
            // empty. For example, a message of {"status":1} has no detail, so optString returns an
            // empty string and defaultMessage is shown. A parsing exception, such as a message
            // that is not JSON, also falls back to defaultMessage, or to the network text when
            // defaultMessage is empty. The finally block runs in every case, so the countdown is
            // stopped and the toast appears.
            private void handleError(Throwable throwable, String defaultMessage) {
                String message = null;
                try {
                    throwable.printStackTrace();
                    JSONObject object = new JSONObject(throwable.getMessage());
                    message = object.optString("detail");
                    if (TextUtils.isEmpty(message)) {
                        message = defaultMessage;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //针对没有网络的情况
                    if (StringUtils2.isNotEmpty(defaultMessage)) {
                        message = defaultMessage;
                    } else {
                        message = "网络异常，请稍后重试";
                    }
                } finally {
                    dismissCountDown();
                    ToastUtil.showText(message, Toast.LENGTH_LONG);
                }
            }


            // Posts each SDK callback to the UI thread through runOnUiThread, so handleEvent,
            // marked @MainThread, can touch views and dialogs. The arguments are final so the
            // runnable can capture them.
            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleEvent(event, result, data);
                    }
                });
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * Does nothing when no countdown is running, so its callers need no checks of their own: the
     * register click, error handling, task finish and onDestroy.
     */
    private void dismissCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before ButterKnife.bind, and bind must run
        // before initView and initSms, which use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
        initSms();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // eventHandler is null only if initSms never ran. Unregistering stops SDK callbacks from
        // posting work to this destroyed activity.
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        dismissCountDown();
    }

    /**
     * Shared by the identify button and the voice link, and dispatched on the clicked view's id.
     * An invalid phone only sets an error and sends nothing. For the identify button, presses one
     * and two send an SMS, press three shows the voice dialog, and press four sends an SMS again.
     * The voice link always requests a voice code.
     */
    @OnClick({R.id.btn_identify, R.id.tv_voice})
    public void onSendVerifyCodeClick(View view) {
        DisplayUtils.hideSoftKeyboard(this);
        String telNumber = getPhone();//获取电话号码
        if (!ListUtils.isPhoneNumber(telNumber)) {
            mTilRegisterUser.setError(getString(R.string.input_number));
        } else {
            switch (view.getId()) {
                case R.id.btn_identify:
                    if (identifyClickCount == 2) {
                        showVoiceCodeDialog();
                    } else {
                        sendVerifyCode(telNumber, false);
                    }
                    identifyClickCount++;
                    break;
                case R.id.tv_voice:
                    sendVerifyCode(telNumber, true);
                    break;
            }
        }
    }

    /**
     * All three getters trim surrounding whitespace, so a password with leading or trailing spaces
     * is validated and hashed without them.
     */
    private String getPhone() {
        return mEtRegisterUser.getText().toString().trim();
    }

    private String getIdentifyCode() {
        return mEtRegisterIdentify.getText().toString().trim();
    }

    private String getPassword() {
        return mEtRegisterPwd.getText().toString().trim();
    }

    /**
     * Stops any countdown, then checks phone, code and password in that order. Only the first
     * failure is reported, by focusing that field and setting its error. The trimmed password must
     * have 6 to 16 characters, so 5 fails and 16 passes. Registration itself starts in
     * onVerifySuccess once SMSSDK accepts the code.
     */
    @OnClick(R.id.btn_register)
    public void onRegisterClick(View view) {
        dismissCountDown();
        DisplayUtils.hideSoftKeyboard(this);

        //电话号码
        String phoneNum = getPhone();
        String password = getPassword();
        //验证码
        String identifyCode = getIdentifyCode();

        if (!ListUtils.isPhoneNumber(phoneNum)) {
            //电话号码有误
            mEtRegisterUser.requestFocus();
            mTilRegisterUser.setError(getString(R.string.input_number));
        } else if (TextUtils.isEmpty(identifyCode)) {
            //没有输入验证码
            mEtRegisterIdentify.requestFocus();
            mTilRegisterIdentify.setError(getString(R.string.input_identify));
        } else if (TextUtils.isEmpty(password) || !(password.length() >= 6 && password.length() <= 16)) {
            //密码没有输入或者密码长度不对
            mEtRegisterPwd.requestFocus();
            mTilRegisterPwd.setError(getString(R.string.place_holder_register_password));
        } else {
            loadingDialog = LoadingDialog.show(this);
            //提交验证码进行验证
            SMSSDK.submitVerificationCode(COUNTRY_CODE, phoneNum, identifyCode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Only action_help opens the service chat dialog. true is returned for every item, so no
        // selection reaches the base class.
        if (i == R.id.action_help) {
            ChatWithServiceDialog.newInstance(true, true, true).showDialog(getSupportFragmentManager());
        }
        return true;
    }


    /**
     * 用户服务条款
     */
    @OnClick(R.id.user_service)
    public void onUserRuleClick() {
        // Opens the service terms page bundled in the app's assets, in EsBrowserActivity.
        EsBrowserActivity.start(this, "file:///android_asset/service.html");
    }


    /**
     * Not cancelable, so the user must choose cancel or OK. OK requests a voice code for whatever
     * the phone field holds at that moment.
     */
    private void showVoiceCodeDialog() {
        new AlertDialog.Builder(mActivity).setCancelable(false).setMessage("短信验证码收不到？试试语音验证码")
                .setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendVerifyCode(getPhone(), true);
            }
        }).show();
    }

    /**
     * Replaces countDownTimer with a new countdown tied to the identify button, and disables the
     * voice link until the finish listener enables it again.
     */
    private void startCountDown() {
        countDownTimer = new VerifyCodeCountDown(mIdentify, getString(R.string.get_again), 60, 1);
        countDownTimer.setOnFinishListener(new VerifyCodeCountDown.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                //可以语音验证了
                tvVoice.setEnabled(true);
            }
        });
        countDownTimer.start();
        tvVoice.setEnabled(false);
    }

}
