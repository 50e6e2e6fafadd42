/*
 * Shows a player top bar with a network-type icon, a battery progress bar and a charging flag, all
 * found in a layout inflated into this view. Each constructor inflates the layout and reads the
 * current network and battery state once. Later changes come from two broadcast receivers, which
 * are registered when the view is attached to a window and unregistered when it is detached. The
 * mAttached flag links the two steps so each receiver is registered at most once per attachment.
 */
package com.oblelio.cvplayer.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oblelio.cvplayer.R;

public class CVVideoTopLayout extends RelativeLayout {
    private ImageView mIvNetworkState;
    private ProgressBar mProgressPowerState;
    private ValueAnimator valueAnimator;
    private LayoutInflater mInflater;
    private ImageView mIvCharingFlag;//充电情况

    public CVVideoTopLayout(Context context) {
        super(context);
        // mInflater must be set before init runs, because init uses it to inflate the layout.
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    public CVVideoTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    public CVVideoTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    private void init(Context context) {

        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children.
        View rootView = mInflater.inflate(R.layout.cv_view_full_screen_palyer_view_top_clock_and_net, this, true);

        mIvNetworkState = (ImageView) rootView.findViewById(R.id.iv_status_wifi);//网络状态的图标

        mProgressPowerState = (ProgressBar) rootView.findViewById(R.id.progress_status_power);

        mIvCharingFlag = (ImageView) rootView.findViewById(R.id.iv_charing_flag);//是否充电

        // Fills in the icons at once, so the bar is correct before any broadcast arrives.
        initAllView(context);

    }

    private VideoNetStatusReceive mVideoNetStatusReceive;//监测网络的改变,动态更新网络状态图标

    /**
     * Each connectivity broadcast makes it query both network types again rather than read the
     * intent.
     */
    private class VideoNetStatusReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setNetStatusChange(context);
        }
    }

    private void setNetStatusChange(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfoG = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Mobile is checked first, so when mobile data and Wi-Fi are both connected the mobile
        // icon wins; with neither connected, or no info for a type, the icon is hidden.
        if (activeNetInfoG != null && activeNetInfoG.isConnected()) {//先判断是否通了运营商网络
            mIvNetworkState.setVisibility(VISIBLE);
            mIvNetworkState.setImageResource(R.drawable.cv_ic_mobile_status);
        } else if (activeNetInfoWifi != null && activeNetInfoWifi.isConnected()) {
            mIvNetworkState.setVisibility(VISIBLE);
            mIvNetworkState.setImageResource(R.drawable.cv_ic_wifi_status);
        } else {
            mIvNetworkState.setVisibility(GONE);
        }
    }

    private VideoPowerStatusReceive mVideoPowerStatusReceive;

    private class VideoPowerStatusReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setPowerChange(context);
        }
    }

    private void setPowerChange(Context context) {
        // Passing a null receiver only returns the last sticky battery intent without registering
        // anything; it may be null, in which case status and level stay 0.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = 0, level = 0;//status的值，需要根据这个值来判断当前的状态
        if (batteryStatus != null) {
            // A missing extra yields -1, which matches neither charging status.
            status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }
        // A full battery counts as charging, so it shows the flag too.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;

        if (isCharging) {
            mIvCharingFlag.setVisibility(VISIBLE);
            // While charging, the bar is emptied and the level is ignored: level 80 while charging
            // shows 0 plus the flag.
            mProgressPowerState.setProgress(0);
        } else {
            mIvCharingFlag.setVisibility(GONE);
            // The raw EXTRA_LEVEL is used directly, without dividing by EXTRA_SCALE.
            mProgressPowerState.setProgress(level);

        }
    }

    public void initAllView(Context context) {
        setNetStatusChange(context);
        setPowerChange(context);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    //广播接收者是否已注册
    private boolean mAttached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against registering the receivers twice if attach is called again before detach.
        if (!mAttached) {
            mAttached = true;
            //注册接收网络改变的广播
            if (mVideoNetStatusReceive == null) {
                mVideoNetStatusReceive = new VideoNetStatusReceive();
            }
            IntentFilter intentFilterNet = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(mVideoNetStatusReceive, intentFilterNet);

            //注册BroadcastReceiver接收电池电量变化
            if (mVideoPowerStatusReceive == null) {
                mVideoPowerStatusReceive = new VideoPowerStatusReceive();
            }

            IntentFilter intentFilterPower = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so this receiver fires right after registration
            // with the current battery state.
            getContext().registerReceiver(mVideoPowerStatusReceive, intentFilterPower);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Unregistering a receiver that is not registered throws, so this only runs after a
        // matching registration.
        if (mAttached) {
            //解注册网络变化的广播
            getContext().unregisterReceiver(mVideoNetStatusReceive);

            //解注册电量变化的广播
            getContext().unregisterReceiver(mVideoPowerStatusReceive);

            // Resetting the flag lets the next attach register the same receiver objects again.
            mAttached = false;
        }
    }
}
