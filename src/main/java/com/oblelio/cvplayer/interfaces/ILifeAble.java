/*
 * A create and destroy pair; CVDeviceMonitor registers on one and unregisters on the other.
 */
package com.oblelio.cvplayer.interfaces;

public interface ILifeAble {
    void onCreate();

    void onDestroy();
}
