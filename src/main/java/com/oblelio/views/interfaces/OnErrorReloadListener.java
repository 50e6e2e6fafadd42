package com.oblelio.views.interfaces;

import com.oblelio.views.ViewStatus;

public interface OnErrorReloadListener {
    /**
     * @param status the face the user tapped to load again
     */
    void onReload(ViewStatus status);
}
