package com.oblelio.cvplayer.playerview;

import android.content.Context;
import android.support.annotation.NonNull;

import com.oblelio.cvplayer.interfaces.IPlayerHostPage;

/**
 * The player filling its page, with a back button and the clock, network and battery bar.
 */
public class CVFullScreenPlayerView extends AbstractPlayerView {

    public CVFullScreenPlayerView(Context context, @NonNull IPlayerHostPage playerHost) {
        super(context, playerHost, true);
    }
}
