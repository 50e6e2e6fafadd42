package com.oblelio.cvplayer.media_player;

/**
 * The non-Android backend of CompatMediaPlayer; it plays through the same CC player.
 */
public class IjkMediaPlayerProxy extends AndroidMediaPlayerProxy {
}
