/*
 * Signs the logged-in user into the Umeng community and shows the outcome. start opens the page
 * through Login2Activity.requireLogin. onCreate builds a CommUser from the user's phone number and
 * nickname and passes it to the application's CommunitySDK self-account login. The listener writes
 * a progress line when the login starts and, on completion, a welcome line with the returned
 * user's name or a failure line.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.sytatia.escode.R;

/**
 * 学员圈子: 用应用的账号登录社区后进入
 */
public class UmengCircleActivity extends BaseAnalyticsActivity {

    public static void start(final Context context) {
        Login2Activity.requireLogin(context, new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, UmengCircleActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_page);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.umeng_circle);
        setToolBar(R.id.toolbar);
        final TextView content = (TextView) findViewById(R.id.tv_content);
        UserInfo info = UserInfo.getInstance();
        // The phone number is what the CommUser constructor receives, and the nickname is set as
        // the display name.
        CommUser user = new CommUser(info.getPhoneNum());
        user.name = info.getNickName();
        EverStarApplication.getCommunitySDK().loginToUmengServerBySelfAccount(this, user, new LoginListener() {
            @Override
            public void onStart() {
                content.setText("正在进入圈子...");
            }

            @Override
            public void onComplete(int code, CommUser user) {
                // Only CODE_SUCCESS counts as success; the name shown comes from the user passed
                // to this callback, which hides the one built above.
                content.setText(code == CommunitySDK.CODE_SUCCESS
                        ? "欢迎 " + user.name + " 进入" + getString(R.string.umeng_circle)
                        : "进入圈子失败,请稍后重试");
            }
        });
    }
}
