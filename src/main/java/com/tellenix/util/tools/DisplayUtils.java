/*
 * Small display and Activity helpers: dp-to-pixel conversion, hiding the soft keyboard and
 * starting an activity by class. Each helper also has an alias that only forwards to it.
 */
package com.tellenix.util.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies dp by the display density, and the result is rounded. At
        // density 1.5, 10 dp gives 15 px, and 3 dp gives 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the request still
        // targets this activity's window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flag 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void startActivity(Activity activity, Class<?> activityClass) {
        // An explicit Intent with no extras or flags, started from the given activity.
        activity.startActivity(new Intent(activity, activityClass));
    }

    public static void launch(Activity activity, Class<?> activityClass) {
        startActivity(activity, activityClass);
    }
}
