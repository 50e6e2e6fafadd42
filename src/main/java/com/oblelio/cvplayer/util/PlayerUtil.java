/*
 * Shared helpers: the player's private preferences file, and two renderings of a millisecond
 * duration, a Chinese hours/minutes/seconds phrase and a clock-style mm:ss or h:mm:ss string.
 */
package com.oblelio.cvplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerUtil {

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("cv_player", Context.MODE_PRIVATE);
    }

    /**
     * 90,000 ms gives "1分钟"; under a minute it gives seconds, e.g. "30秒".
     */
    public static String ms2SHI_FEN(long ms) {
        long minutes = ms / 60000;
        if (minutes >= 60) {
            // 3,900,000 ms is 65 minutes, giving "1小时5分钟"; seconds are dropped once a minute is
            // reached.
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        }
        if (minutes > 0) {
            return minutes + "分钟";
        }
        return ms / 1000 + "秒";
    }

    /**
     * 65,000 ms gives "01:05"; an hour or more gives "1:01:05".
     */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            // 3,665,000 ms is 3665 s, giving "1:01:05"; hours are not zero-padded.
            return String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
