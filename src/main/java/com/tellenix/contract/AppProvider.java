/*
 * Supplies WebViews built from a context and an argument bundle, for use inside the app.
 */
package com.tellenix.contract;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 提供应用内使用的WebView
 */
public interface AppProvider {
    WebView createWebView(Context context, Bundle args);
}
