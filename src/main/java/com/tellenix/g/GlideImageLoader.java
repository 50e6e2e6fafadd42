/*
 * Adapts Glide to the image picker's ImageLoader, loading a local file path as a bitmap into an
 * ImageView for both thumbnails and previews.
 */
package com.tellenix.g;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片加载器
 */
public class GlideImageLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {

		// Scales to exactly the requested width and height and crops the centre, so the picture
		// fills the view.
		RequestOptions options = new RequestOptions().centerCrop().override(width, height);
		Glide.with(activity).asBitmap().load(Uri.fromFile(new File(path))).apply(options).into(imageView);
	}

	@Override
	public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

		RequestOptions options = new RequestOptions().centerCrop().override(width, height);
		Glide.with(activity).asBitmap().load(Uri.fromFile(new File(path))).apply(options).into(imageView);
	}

	@Override
	public void clearMemoryCache() {

	}
}
