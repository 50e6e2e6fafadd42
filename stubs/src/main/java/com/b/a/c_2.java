// Stand-in for the obfuscated image-loading library the app calls as com.b.a.* (this is
// com.b.a.c_2, the entry point): c_2.a(activity) / c_2.c(context) give a loader; its a(path),
// a(resId) or j().a(uri) start a request, a(options) sets size, crop and format, and a(imageView)
// decodes the image (sampled down to the requested size) and shows it in the view.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.b.a.h.f;

import java.io.IOException;
import java.io.InputStream;

public class c_2 {
    private final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 a(Activity activity) {
        return new c_2(activity);
    }

    public static c_2 c(Context context) {
        return new c_2(context);
    }

    /** A request whose source is given next, decoded as a bitmap. */
    public Request j() {
        return new Request(context);
    }

    public Request a(String path) {
        return new Request(context).a(path == null ? null : Uri.fromFile(new java.io.File(path)));
    }

    public Request a(Integer resId) {
        Request request = new Request(context);
        request.resId = resId;
        return request;
    }

    public static class Request {
        private final Context context;
        private Uri uri;
        private Integer resId;
        private f options = new f();

        Request(Context context) {
            this.context = context;
        }

        public Request a(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Request a(f options) {
            this.options = options;
            return this;
        }

        public void a(ImageView view) {
            if (options.centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (resId != null) {
                view.setImageResource(resId);
                return;
            }
            view.setImageBitmap(uri == null ? null : decode());
        }

        private Bitmap decode() {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                decode(bounds);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = options.format.config;
                opts.inSampleSize = 1;
                if (options.width > 0 && options.height > 0) {
                    while (bounds.outWidth / (opts.inSampleSize * 2) >= options.width
                            && bounds.outHeight / (opts.inSampleSize * 2) >= options.height) {
                        opts.inSampleSize *= 2;
                    }
                }
                return decode(opts);
            } catch (IOException | SecurityException e) {
                return null;
            }
        }

        private Bitmap decode(BitmapFactory.Options opts) throws IOException {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
        }
    }
}
