package com.oblelio.cvplayer.constant;

/**
 * Player settings.
 */
public class PlayerConfigConstant {
    /**
     * true: CompatMediaPlayer plays through the Android MediaPlayer
     */
    public static boolean USE_ANDROID_DEFAULT_MEDIAPLAYER = true;

    /**
     * @return ms between two progress updates
     */
    public static long getPlayerProgressUpdatePeriod() {
        return 1000;
    }

    public static boolean getHardDecodeEnableDefault() {
        return false;
    }
}
