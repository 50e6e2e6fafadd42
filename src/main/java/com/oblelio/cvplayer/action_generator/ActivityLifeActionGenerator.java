/*
 * Turns the host activity's pause and resume into dispatcher actions 1001 and 1002, with no data.
 */
package com.oblelio.cvplayer.action_generator;

import com.oblelio.cvplayer.EventDispatcher;

/**
 * Actions from the host activity's lifecycle.
 */
public class ActivityLifeActionGenerator {

    public void onPause() {
        EventDispatcher.getInstance().dispatch(1001, null, null);
    }

    public void onResume() {
        EventDispatcher.getInstance().dispatch(1002, null, null);
    }
}
