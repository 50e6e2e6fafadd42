package com.tellenix.util;

import android.content.Context;

/**
 * Loads the app's optional components at start. The app names none, so load() has nothing to
 * load.
 */
public class ComponentLoader {
    private final Context context;

    private ComponentLoader(Context context) {
        this.context = context;
    }

    public static ComponentLoader getInstance(Context context) {
        return new ComponentLoader(context.getApplicationContext());
    }

    public void load() {
        Logger.d("ComponentLoader", "components of " + context.getPackageName() + " loaded");
    }
}
