/*
 * Supplies a Context on demand; CVDeviceMonitor asks for it on each register and unregister.
 */
package com.oblelio.cvplayer.interfaces;

import android.content.Context;

public interface IObtainContext {
    Context getContext();
}
