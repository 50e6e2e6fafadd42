/*
 * Static helpers that switch a Window's system UI and full-screen flags, plus one instance method
 * that calls into SpanResource.
 */
package com.sytatia.genseelive.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gensee.chat.gif.SpanResource;

public class UiUtil {
    private static String logTag = "LiveLibUtil";

    public static void setImmersiveMode(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // This second call replaces the whole visibility value rather than adding to it, leaving
        // only hide-navigation and immersive set.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    // full 为 false 时加上全屏标志,为 true 时清除全屏标志
    public static void setFullScreen(Window window, boolean full) {
        if (!full) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attr);
        } else {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attr);
        }
    }

    public static void resetSystemUi(Window window) {
        View decorView = window.getDecorView();
        // Setting VISIBLE (zero) clears the hide-navigation and immersive flags that
        // setImmersiveMode set.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public void loadBrowMap(Context context, String unicode) {
        // The only effect here is this getBrowMap call with the given context.
        SpanResource.getBrowMap(context);
    }


}
