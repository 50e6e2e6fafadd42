/*
 * Abstracts opening a URL in a browser screen, checking login state, and opening the login screen.
 */
package com.tellenix.global;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

public interface Navigator {
    void openBrowser(Context context, String url, @Nullable Bundle args);

    boolean isLoggedIn(Context context);

    void openLogin(Context context);
}
