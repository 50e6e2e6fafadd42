// Stand-in for the image-picker library, under the obfuscated names the app uses (this is
// com.lzy.imagepicker.c.a_2, the image loader the app supplies): a(...) shows a thumbnail,
// b(...) a full preview, a() clears memory caches.
package com.lzy.imagepicker.c;

import android.app.Activity;
import android.widget.ImageView;

public interface a_2 {
    void a(Activity activity, String path, ImageView imageView, int width, int height);

    void b(Activity activity, String path, ImageView imageView, int width, int height);

    void a();
}
