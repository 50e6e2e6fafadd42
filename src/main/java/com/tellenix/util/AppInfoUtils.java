/*
 * Reads facts about the app and device from the Android framework and opens the dialer, as
 * independent static helpers that share no state. The lookups turn a missing service, permission,
 * interface or result into a fallback value ("", null, -1, 0 or false) instead of throwing, so
 * callers test for that value rather than catch.
 */
package com.tellenix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class AppInfoUtils {

    public static String getAppName(Context context) {
        // loadLabel gives the label from the manifest and falls back to the package name when none
        // is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The telephony device id when the app may read it, else the system's ANDROID_ID ("" when
     * neither is there).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service leaves id null, which the fallback below handles like a
            // denied permission.
            id = telephony == null ? null : telephony.getDeviceId();
        } catch (SecurityException e) {
            Logger.e("AppInfoUtils", "no permission for the device id");
        }
        // Covers both a null and an empty device id, so a device without telephony still gets
        // ANDROID_ID.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff", or null when there is none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; every other one is skipped.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    // A wlan0 without a hardware address ends the search at once with null.
                    return null;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Formatter adds 256 to a negative byte under %x, so -86 gives "aa" and each
                    // byte always takes two digits.
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (SocketException | NullPointerException e) {
            Logger.e("AppInfoUtils", e);
        }
        return null;
    }

    /**
     * True on a device without telephony (a pad), whose ids get a "p" in front.
     */
    public static boolean needsDevicePrefix(Context context) {
        // Decided by the system feature flag, not by whether a SIM is present.
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE, ...), or -1 when
     * there is none.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is still connecting counts as none.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks the size up by its framework resource name; a system without that resource gives
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Opens the dialer with the number. False when the number is empty or no dialer exists.
     */
    public static boolean dialPhone(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, else the system
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
