/*
 * Reuses the account page layout with an invite title and tip, and turns its action button into an
 * invite button that passes the app to ShareManager for sharing.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellenix.share.ShareManager;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.sytatia.escode.R;

/**
 * 邀请好友: 把应用分享给朋友
 */
public class InviteFriendActivity extends BaseAnalyticsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_page);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.invite_friend);
        setToolBar(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.invite_friend_tip);
        Button invite = (Button) findViewById(R.id.btn_action);
        invite.setText(R.string.invite_friend);
        // The layout's action button is made visible explicitly here.
        invite.setVisibility(View.VISIBLE);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new share; the button is not disabled while sharing runs.
                ShareManager.getInstance(InviteFriendActivity.this).shareApp(InviteFriendActivity.this);
            }
        });
    }
}
