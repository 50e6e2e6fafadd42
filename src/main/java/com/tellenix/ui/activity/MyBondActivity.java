/*
 * Shows the logged-in user's points. start wraps the launch in Login2Activity.requireLogin, and
 * onCreate fills the shared account_page layout with the my_bond title and the rounded value read
 * from UserInfo.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.sytatia.escode.R;

/**
 * 我的积分: 登录用户在服务器上的积分
 */
public class MyBondActivity extends BaseAnalyticsActivity {

    public static void start(final Context context) {
        // The intent is only started from the Runnable handed to requireLogin, so that method
        // decides when this page opens.
        Login2Activity.requireLogin(context, new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, MyBondActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_page);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.my_bond);
        // The text set next rounds the point value to the nearest whole number, so 12.5 shows as
        // "…: 13", with the same my_bond string as the label.
        setToolBar(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.my_bond) + ": "
                + Math.round(UserInfo.getInstance().getIntegral()));
    }
}
