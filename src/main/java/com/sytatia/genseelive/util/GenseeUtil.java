/*
 * Static helpers shared by the live screens: resource lookup, one reused Toast, boolean flags kept
 * in private SharedPreferences, mapping of numeric result codes to localized strings, network
 * checks and context unwrapping. Resource and preference methods read the static context stored by
 * init, while the toast, network and unwrap helpers work only from the context passed to each
 * call. Flags are written by setFlag and read by isFlagSet under the same composite key, so the
 * two must keep building it the same way.
 */
package com.sytatia.genseelive.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.oblelio.mygenseelive.R;

/**
 * Live工具类
 */
public class GenseeUtil {

    /**
     * 文件保存名字
     */
    public final static String PREFS_NAME = "EverStar-EvaluateLive";
    /**
     * appContext
     */
    private static Context appContext;

    /**
     * Looks up the string through the resources of whatever context init stored, so it follows
     * that context's configuration.
     */
    public static String getString(@android.support.annotation.StringRes int resId) {
        return appContext.getResources().getString(resId);
    }

    /**
     * 上下文
     *
     * @param context
     */
    public static void init(Context context) {
        // Must run before getString, errorMessage, isFlagSet or setFlag. The context is kept in a
        // static field for the life of the process.
        appContext = context;
    }

    /**
     * Created lazily by the first showToast call and kept for the process, holding that first
     * caller's context; later calls reuse this one Toast object.
     */
    static Toast toast;

    /**
     * 显示土司
     *
     * @param context
     * @param cs
     */
    public static void showToast(Context context, CharSequence cs) {
        if (toast == null) {
            // Starts with empty text because the real message is set on every call just below.
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setText(cs);
        toast.show();
    }

    /**
     * 根据直播获取标识
     *
     * @param group
     * @param flag
     * @return
     */
    public static boolean isFlagSet(long group, String flag) {
        // Key is the group and the flag joined by a colon, e.g. group 42 and flag "intro" give
        // "42:intro". A key never written reads as false.
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(group + ":" + flag, false);
    }

    /**
     * 错误信息
     *
     * @param param
     * @return
     */
    public static final String errorMessage(int param) {
        String errorMsg = null;
        // Covers 1, -1 and -100 through -109; any other code, e.g. 0 or -110, falls through and
        // the method returns null, so callers must handle null.
        switch (param) {
            case 1:
                errorMsg = getString(R.string.gs_onRtComp_RESULT_SUCCESS);
                break;
            case -1:
                errorMsg = getString(R.string.gs_onRtComp_ERR_JSON_ERROR);
                break;
            case -100:
                errorMsg = getString(R.string.gs_onRtComp_ERR_DOMAIN);
                break;

            case -101:
                errorMsg = getString(R.string.gs_onRtComp_ERR_TIME_OUT);
                break;
            case -102:
                errorMsg = getString(R.string.gs_onRtComp_ERR_UNKNOWN);
                break;
            case -103:
                errorMsg = getString(R.string.gs_onRtComp_ERR_SITE_UNUSED);
                break;
            case -104:
                errorMsg = getString(R.string.gs_onRtComp_ERR_UN_NET);
                break;
            case -105:
                errorMsg = getString(R.string.gs_onRtComp_ERR_DATA_TIMEOUT);
                break;
            case -106:
                errorMsg = getString(R.string.gs_onRtComp_ERR_SERVICE);
                break;
            case -107:
                errorMsg = getString(R.string.gs_onRtComp_ERR_PARAM);
                break;
            case -108:
                errorMsg = getString(R.string.gs_onRtComp_ERR_THIRD_CERTIFICATION_AUTHORITY);
                break;
            case -109:
                errorMsg = getString(R.string.gs_onRtComp_ERR_UN_CONNECTED);
                break;
        }
        return errorMsg;

    }


    /**
     * 保存标识
     *
     * @param group
     * @param flag
     */
    public static void setFlag(long group, String flag) {
        // Writes the same "group:flag" key that isFlagSet reads, always with true. apply updates
        // the in-memory preferences at once and saves to disk asynchronously.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(group + ":" + flag, true).apply();
    }

    /**
     * 检测网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check below
        // treats as unavailable.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 是否移动网络
     *
     * @param context
     * @return
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile NetworkInfo can be null, e.g. on a device with no mobile radio, which yields
        // false. A network that is still connecting counts as connected.
        NetworkInfo mMobileNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mMobileNetworkInfo == null ? false : mMobileNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * 解包装上下文
     *
     * @param context
     * @return
     */
    public static Context unwrapContext(Context context) {
        // Unwraps one layer only. An Activity is itself a ContextWrapper, so it is excluded and
        // returned as is.
        if (context instanceof ContextWrapper && !(context instanceof Activity)) {
            return ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }


}
