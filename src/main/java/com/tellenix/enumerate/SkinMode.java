/*
 * Chooses the day or night theme for the topic screens. setSkinMode saves the choice and then
 * applies it, while switchSkin only applies it. On API 21 and above the status bar color is also
 * set from the chosen theme.
 */
package com.tellenix.enumerate;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.tellenix.util.PrefsUtil;
import com.sytatia.escode.R;

@Deprecated
public enum SkinMode {
    Night, Day;

    public boolean isNightMode() {
        return this == Night;
    }

    public static void setSkinMode(AppCompatActivity activity, SkinMode skinMode) {
        // Saved as the enum name under "TopicSkinMode", so renaming a constant would change what
        // is stored.
        PrefsUtil.putString("TopicSkinMode", skinMode.name());
        switchSkin(activity, skinMode);
    }

    public static void switchSkin(AppCompatActivity activity, SkinMode skinMode) {
        // Any mode other than Night falls back to the day theme.
        switch (skinMode) {
            case Night:
                activity.setTheme(R.style.TopicThemeNight);
                break;
            default:
                activity.setTheme(R.style.TopicThemeDay);
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = activity.getWindow();
                // Without this flag, setStatusBarColor has no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                TypedValue resolve = new TypedValue();
                // This reads from the theme set just above, so setTheme has to come first.
                activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, resolve, true);
                window.setStatusBarColor(resolve.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
