/*
 * The about screen binds its views, shows a fixed version label and wires three actions. The
 * toolbar's back button closes the screen. The official-account row copies an account name to the
 * clipboard and offers to launch WeChat. The service row opens a chat dialog. setupClickListeners
 * must run after ButterKnife.bind, because it dereferences the bound toolbar and text views.
 */
package com.tellenix.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.dialog.ChatWithServiceDialog;
import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.text.MessageFormat;

public class AboutActivity extends BaseAnalyticsActivity {

    public static final String TAG = "AboutActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @BindView(R.id.tv_about_introduction )
    TextView mTvAboutIntroduction;

    /**
     * Sends no extras, so the screen needs nothing from the caller.
     */
    public static void start(Context context){
        Intent intent  = new Intent(context,AboutActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        setupClickListeners();

    }

    private void setupClickListeners() {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });


        // The label is a literal, not read from package info: it always shows "3.6.60 SELF".
        mTvVersion.setText(MessageFormat.format("{0} {1}", "3.6.60", "SELF"));

        findViewById(R.id.rl_official_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has a null label, and its text is the wechat_account string resource
                // that the dialog below tells the user to search for.
                cmb.setPrimaryClip(ClipData.newPlainText(null, getString(R.string.wechat_account)));
                new AlertDialog.Builder(mActivity).setMessage("官方微信号,已复制到剪切板,请打开微信查找公众号")
                        .setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The explicit component targets WeChat's launcher activity. If
                                // that app is missing, startActivity throws, and the catch logs
                                // the error and shows a toast instead of crashing.
                                // FLAG_ACTIVITY_NEW_TASK starts WeChat in its own task.
                                try {
                                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_MAIN);
                                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setComponent(cmp);
                                    startActivity(i);
                                } catch (Exception e) {
                                    Logger.logError(TAG, e);
                                    ToastUtil.show("打开微信失败",true);
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel needs no action beyond the dismissal the dialog performs itself.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).show();
            }
        });

        findViewById(R.id.rl_server_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three flags go straight to ChatWithServiceDialog; its fragment is shown
                // through this activity's support fragment manager.
                ChatWithServiceDialog.newInstance(true, true, true).showDialog(getSupportFragmentManager());
            }
        });
    }
}
