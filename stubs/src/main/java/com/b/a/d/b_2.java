// Stand-in for the obfuscated image-loading library the app calls as com.b.a.* (this is
// com.b.a.d.b_2, the decode format): which bitmap configuration a decoded image uses.
package com.b.a.d;

import android.graphics.Bitmap;

public enum b_2 {
    PREFER_ARGB_8888(Bitmap.Config.ARGB_8888),
    PREFER_RGB_565(Bitmap.Config.RGB_565);

    public final Bitmap.Config config;

    b_2(Bitmap.Config config) {
        this.config = config;
    }
}
