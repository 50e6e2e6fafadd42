package com.tellenix.ui.contract.video;

import android.view.View;

import com.oblelio.cvplayer.CVPlayer;

/**
 * The page hosting a chapter video list.
 */
public interface IActivity {
    CVPlayer getPlayerLayout();

    /**
     * @return the view the chapter picker opens under
     */
    View getAnchorView();

    void selectVideo(int unitIndex, int chapterIndex, int videoIndex);
}
