/*
 * Shows one switch for HTTP DNS resolution, backed by a boolean in the default SharedPreferences.
 * Each toggle saves the value and also sets DNSCache.isEnable, so the change takes effect at once
 * and persists.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.sina.util.dnscache.DNSCache;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.sytatia.escode.R;

/**
 * 实验室功能: 试验性开关(HTTP DNS解析)
 */
public class LabActivity extends BaseAnalyticsActivity {

    private static final String KEY_ENABLE_HTTP_DNS = "lab_enable_http_dns";

    public static void start(Context context) {
        context.startActivity(new Intent(context, LabActivity.class));
    }

    /**
     * 是否启用HTTP DNS解析,应用启动时读取
     */
    public static boolean getEnableHttpDns(Context context) {
        // Defaults to false when the key was never written, so HTTP DNS stays off until the user
        // turns it on.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ENABLE_HTTP_DNS, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);
        setToolBar(R.id.toolbar);
        SwitchCompat httpDnsSwitch = (SwitchCompat) findViewById(R.id.switch_http_dns);
        // The stored state is set before the listener is attached, so restoring it does not
        // trigger a save.
        httpDnsSwitch.setChecked(getEnableHttpDns(this));
        httpDnsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putBoolean(KEY_ENABLE_HTTP_DNS, isChecked).apply();
                DNSCache.isEnable = isChecked;
            }
        });
    }
}
