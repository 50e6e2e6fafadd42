/*
 * Declares a play button that exposes its ImageButton, gives a non-null drawable for a player
 * state, and reports clicks to a listener tagged with one of the five click-event constants.
 */
package com.oblelio.cvplayer.interfaces;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageButton;

public interface ICVPlayButton {
    int PAUSE = 0;
    int START = 1;
    int NONE = 2;
    int RETRY = 3;
    int RESTART = 4;

    ImageButton getImageButton();

    @NonNull
    Drawable getStateDrawable(int playerState);

    int getClickEventType();

    void setClickEventType(int type);

    void setOnClickListener(PlayButtonClickListener onClickListener);

    interface PlayButtonClickListener {
        void onClick(int clickEventType);
    }
}
