package com.tellenix.ui.contract.video;

import android.support.annotation.Nullable;

/**
 * A chapter video list inside an {@link IActivity}.
 */
public interface IFragment {
    @Nullable
    IActivity getFragmentHost();

    /**
     * true marks the playing video in the list as the player moves on
     */
    void setSyncEnabled(boolean enabled);
}
