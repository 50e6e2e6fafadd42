package com.tellenix.g;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载器
 */
public class GlideImageLoader implements com.lzy.imagepicker.c.a_2 {

	/**
	 * Both overrides issue the same request: the path is loaded as a local file Uri, with width
	 * and height passed through unchanged.
	 */
	@Override
	public void a(Activity activity, String path, ImageView imageView, int width, int height) {

		RequestOptions options = new RequestOptions().centerCrop().override(width, height);
		Glide.with(activity).asBitmap().load(Uri.fromFile(new File(path))).apply(options).into(imageView);
	}

	@Override
	public void b(Activity activity, String path, ImageView imageView, int width, int height) {

		RequestOptions options = new RequestOptions().centerCrop().override(width, height);
		Glide.with(activity).asBitmap().load(Uri.fromFile(new File(path))).apply(options).into(imageView);
	}

	/**
	 * Intentionally does nothing.
	 */
	@Override
	public void a() {

	}
}
