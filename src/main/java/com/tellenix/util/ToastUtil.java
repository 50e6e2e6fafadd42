/*
 * Shows toasts using the Application stored in PrefsUtil, so only the icon variant needs a Context
 * from the caller. Each text overload and alias ends in show(CharSequence, int), which wraps the
 * toast in runOnMain. runOnMain runs the work at once on the main thread and otherwise posts it to
 * a Handler on the main looper. PrefsUtil must have an Application before any of these run.
 */
package com.tellenix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows toasts from any thread: the toast is posted to the main thread. A boolean "shortTime"
 * picks Toast.LENGTH_SHORT when true and Toast.LENGTH_LONG when false; an int is a Toast duration.
 */
public class ToastUtil {
    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, boolean shortTime) {
        show(text, shortTime ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    public static void show(int resId, boolean shortTime) {
        // The string resource is resolved on the calling thread, before any post, through the
        // Application stored in PrefsUtil.
        show(PrefsUtil.getContext().getString(resId), shortTime);
    }

    public static void showRes(int resId, boolean shortTime) {
        show(resId, shortTime);
    }

    public static void showText(CharSequence text, boolean shortTime) {
        show(text, shortTime);
    }

    public static void showText(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showToast(CharSequence text, boolean shortTime) {
        show(text, shortTime);
    }

    public static void showToast(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showStatusToast(CharSequence text, boolean shortTime) {
        show(text, shortTime);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showWithDuration(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void show(final CharSequence text, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A null text shows an empty toast instead of being passed on as null.
                Toast.makeText(PrefsUtil.getContext(), text == null ? "" : text, duration).show();
            }
        });
    }

    /**
     * A toast with an icon left of the text, placed by gravity.
     */
    public static void showWithIcon(final Context context, final int iconRes, final CharSequence text, final int gravity, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Builds the views and the toast from the application context, so the toast keeps
                // no reference to the caller's Activity. The context passed in must not be null.
                Context appContext = context.getApplicationContext();
                LinearLayout layout = new LinearLayout(appContext);
                layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
                // An ARGB colour: black with alpha 0xCC, about 80% opaque.
                layout.setBackgroundColor(0xCC000000);
                // 12 dp turned into pixels. At density 2.0 this gives 24 px, and the same value
                // pads the layout on all four sides.
                int padding = (int) (12 * appContext.getResources().getDisplayMetrics().density);
                layout.setPadding(padding, padding, padding, padding);
                ImageView icon = new ImageView(appContext);
                icon.setImageResource(iconRes);
                layout.addView(icon);
                TextView textView = new TextView(appContext);
                textView.setTextColor(0xFFFFFFFF);
                // Only the left side is padded, which puts the gap between the icon and the text.
                textView.setPadding(padding, 0, 0, 0);
                textView.setText(text);
                layout.addView(textView);
                Toast toast = new Toast(appContext);
                toast.setView(layout);
                // The gravity is applied with no x or y offset.
                toast.setGravity(gravity, 0, 0);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Compares loopers to tell whether this is the main thread. A thread without a looper gets
        // null here, so its work is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // When posted, the toast appears only after the caller has returned.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
