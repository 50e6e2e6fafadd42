/*
 * Supplies the PlayerComponentsHolder that player views read their callbacks from.
 */
package com.oblelio.cvplayer.interfaces;

import com.oblelio.cvplayer.PlayerComponentsHolder;

public interface IObtainPlayerComponentsHolder {
    PlayerComponentsHolder getPlayerComponentsHolder();
}
