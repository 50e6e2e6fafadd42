package com.tellenix.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tellenix.mvp.presenter.activity.Main2Activity;

/**
 * 启动页:把启动时带的Uri交给主页面,首次运行时主页面会先打开科目选择
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Main2Activity.launchWithUri(this, getIntent().getData());
        finish();
    }
}
