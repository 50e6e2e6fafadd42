// Stand-in for the image-picker library (com.lzy.imagepicker.loader.ImageLoader, the image loader
// the app supplies): displayImage shows a thumbnail, displayImagePreview a full preview,
// clearMemoryCache clears memory caches.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
