/*
 * Receives a context, video id, account id and API key in one call.
 */
package com.oblelio.cvplayer.interfaces;

import android.content.Context;

public interface ICCVideoInfoSetAble {
    void setVideoPlayInfo(Context context, String vid, String accountId, String apiKey);
}
