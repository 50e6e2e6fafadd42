/*
 * Shows the logged-in user's profile as one block of text and offers a button into the password
 * change page. onCreate sets up the toolbar and turns the layout's shared action button into a
 * "modify password" button. onResume reads the UserInfo singleton again each time the page comes
 * to the front, so values changed while another page was open, such as the password page, show up
 * on return.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.sytatia.escode.R;

/**
 * 个人信息: 显示登录用户的资料,可转到修改密码
 */
public class UserInfoActivity extends BaseAnalyticsActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_page);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.user_info);
        setToolBar(R.id.toolbar);
        Button modifyPassword = (Button) findViewById(R.id.btn_action);
        modifyPassword.setText(R.string.modify_password);
        modifyPassword.setVisibility(View.VISIBLE);
        modifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPasswordActivity.start(UserInfoActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The text is rebuilt in full on every resume: nickname, phone, gender label, "是"/"否" from
        // isVip, and the integral rounded by Math.round, so 12.5 shows as 13 and 12.4 as 12.
        UserInfo user = UserInfo.getInstance();
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.nick_name) + ": " + user.getSafeNickName()
                + "\n" + getString(R.string.phone) + ": " + user.getPhoneNum()
                + "\n性别: " + user.getGender().getLabel()
                + "\n" + getString(R.string.vip_status) + ": " + (user.isVip() ? "是" : "否")
                + "\n" + getString(R.string.my_bond) + ": " + Math.round(user.getIntegral()));
    }
}
