package com.tellenix.ui.player;

/**
 * What the pages hosting the player offer to their parts.
 */
public interface PlayerHostContract {

    interface PlayerHostCallback {
        /**
         * @return the id of the video the host's player plays
         */
        String adjustSmallWindowHeight();
    }
}
