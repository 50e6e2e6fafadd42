/*
 * Gives its activity and a non-null page id, hears player focus changes and handles the close
 * button.
 */
package com.oblelio.cvplayer.interfaces;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

/**
 * A page that hosts player views.
 */
public interface IPlayerHostPage extends IPlay {
    AppCompatActivity getActivity();

    @NonNull
    String getPlayerHostPageId();

    void onVideoPlayerFocusChange(boolean gainFocus);

    void onCloseHostPageButtonClick();
}
