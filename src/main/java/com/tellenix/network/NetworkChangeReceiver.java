package com.tellenix.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;

import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns each connectivity broadcast into one NetworkStatus event on the default EventBus, so
 * subscribers never query connectivity themselves.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static IntentFilter intentFilter;
    private static NetworkChangeReceiver receiver;

    /**
     * Each call replaces the static filter and receiver, so unregister can only remove the
     * receiver from the most recent register call.
     */
    public static void register(Activity activity) {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();
        activity.registerReceiver(receiver, intentFilter);
    }

    /**
     * Unregistering a receiver this activity did not register throws; that exception is logged and
     * not rethrown.
     */
    public static void unregister(Activity activity) {
        try {
            if (intentFilter != null && receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            Logger.logException(NetworkChangeReceiver.class, e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // get NetworkInfo object
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netState = cm.getActiveNetworkInfo();
        // Both a missing active network and one reported unavailable count as offline; the toast
        // is shown only in this case.
        if (netState == null || !netState.isAvailable()) {
            ToastUtil.showWithIcon(context, R.drawable.wifi_error, "网络不可用", Gravity.CENTER,
                    0);
            EventBus.getDefault().post(NetworkStatus.UnAvailable);
        } else if (NetworkUtil.isWifiDataEnable(context)) {
            EventBus.getDefault().post(NetworkStatus.WifiAvailable);
        } else {
            EventBus.getDefault().post(NetworkStatus.MobiNetAvailable);
        }
    }

    public enum NetworkStatus {
        MobiNetAvailable, WifiAvailable, UnAvailable
    }
}
