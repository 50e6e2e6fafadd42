/*
 * Supplies the PlayerStateStore that player views query for playback state.
 */
package com.oblelio.cvplayer.interfaces;

import com.oblelio.cvplayer.PlayerStateStore;

public interface IObtainPlayerStateStore {
    PlayerStateStore getPlayerStateStore();
}
