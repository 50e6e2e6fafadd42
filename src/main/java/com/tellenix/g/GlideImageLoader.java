package com.tellenix.g;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.b.a.h.f;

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

		f options = new f().m().b(width, height);
		com.b.a.c_2.a(activity).j().a(Uri.fromFile(new File(path))).a(options).a(imageView);
	}

	@Override
	public void b(Activity activity, String path, ImageView imageView, int width, int height) {

		f options = new f().m().b(width, height);
		com.b.a.c_2.a(activity).j().a(Uri.fromFile(new File(path))).a(options).a(imageView);
	}

	/**
	 * Intentionally does nothing.
	 */
	@Override
	public void a() {

	}
}
