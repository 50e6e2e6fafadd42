/*
 * Runs CheckResourceTask at launch and shows each progress message in a centered full-screen
 * TextView. When the task reports a result, success or not, it clears the copy flag, opens
 * Main2Activity with the Uri from the launching intent, and closes itself.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.net.CheckResourceTask;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.constant.PrefKeys;

/**
 * 启动页:检查资源文件(复制内置资源、修复、安装已下载的更新)并显示进度,完成后把启动时带的Uri交给主页面,
 * 首次运行时主页面会先打开科目选择
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain TextView is the whole content view, so this page needs no layout file.
        final TextView messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        setContentView(messageView);
        new CheckResourceTask(this) {
            @Override
            protected void showMessage(CharSequence msg) {
                messageView.setText(msg);
            }

            @Override
            protected void onResult(boolean succeeded) {
                // 内置资源只复制一次,复制失败时下次检查的修复分支会再装
                PrefsUtil.putBoolean(PrefKeys.NEED_COPY_RESOURCE, false);
                // getData is null when the app was launched without a Uri, and that value is
                // passed on as it is.
                Main2Activity.launchWithUri(SplashActivity.this, getIntent().getData());
                // The page finishes so that Back from the main page does not return to the splash
                // page.
                finish();
            }
        }.startWork(new Void[0]);
    }
}
