/*
 * Registers one connectivity receiver per activity and turns each connectivity broadcast into a
 * NetworkStatus event on the default EventBus, also showing an icon toast when no network is
 * usable. register must run before unregister for the same activity, because unregister looks the
 * receiver up in the per-activity map that register fills. The map holds activities weakly, so a
 * registered activity can still be collected.
 */
package com.tellenix.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.WeakHashMap;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Apart from the broadcast registration itself, this is read only in unregister, where a null
     * value means register has never run.
     */
    private static IntentFilter intentFilter;
    /**
     * Keyed by activity, so unregister can remove exactly the receiver that activity registered.
     */
    private static final Map<Activity, NetworkChangeReceiver> receivers = new WeakHashMap<>();

    /**
     * Each call replaces the static filter; the receiver is kept per activity, so unregister removes
     * the receiver that activity registered.
     */
    public static void register(Activity activity) {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        activity.registerReceiver(receiver, intentFilter);
        // Registering the same activity twice replaces the map entry, so only the newer receiver
        // can be unregistered through this class.
        receivers.put(activity, receiver);
    }

    public static void unregister(Activity activity) {
        try {
            // Removing the entry before unregistering makes a second unregister for the same
            // activity find null and do nothing. Any exception from unregisterReceiver is logged,
            // not rethrown.
            NetworkChangeReceiver registered = receivers.remove(activity);
            if (intentFilter != null && registered != null) {
                activity.unregisterReceiver(registered);
            }
        } catch (Exception e) {
            Logger.logException(NetworkChangeReceiver.class, e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // get NetworkInfo object
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so null and "present
        // but unavailable" both map to UnAvailable.
        NetworkInfo netState = cm.getActiveNetworkInfo();
        if (netState == null || !netState.isAvailable()) {
            ToastUtil.showWithIcon(context, R.drawable.wifi_error, "网络不可用", Gravity.CENTER,
                    Toast.LENGTH_SHORT);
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
