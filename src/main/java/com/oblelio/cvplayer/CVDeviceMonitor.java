/*
 * Turns the system's audio-becoming-noisy broadcast into player action 10011, which
 * EventDispatcher delivers on the main thread to every registered state store. onCreate registers
 * one receiver and onDestroy unregisters it, so the two are meant to be called in pairs.
 */
package com.oblelio.cvplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.oblelio.cvplayer.interfaces.ILifeAble;
import com.oblelio.cvplayer.interfaces.IObtainContext;

/**
 * Watches the device for events that must pause the video: the headset being unplugged sends
 * action 10011.
 */
public class CVDeviceMonitor implements ILifeAble {
    private final IObtainContext mObtainContext;
    private BroadcastReceiver mNoisyReceiver;

    public CVDeviceMonitor(IObtainContext obtainContext) {
        mObtainContext = obtainContext;
    }

    @Override
    public void onCreate() {
        // The null check makes a repeated onCreate do nothing, so the receiver is never registered
        // twice.
        if (mNoisyReceiver == null) {
            mNoisyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    EventDispatcher.getInstance().dispatch(10011, null, null);
                }
            };
            mObtainContext.getContext().registerReceiver(mNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }
    }

    @Override
    public void onDestroy() {
        // Only a registered receiver is unregistered, so onDestroy without onCreate, or twice,
        // does nothing; clearing the field lets a later onCreate register again.
        if (mNoisyReceiver != null) {
            mObtainContext.getContext().unregisterReceiver(mNoisyReceiver);
            mNoisyReceiver = null;
        }
    }
}
