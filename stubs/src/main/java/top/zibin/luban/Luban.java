// Stand-in for the Luban image-compression library (top.zibin.luban.Luban):
// Luban.with(context).setTargetDir(targetDir).load(sourcePath).get() writes a compressed JPEG
// copy of each source image into the target folder (longer side at most 1280 px, quality 60) and
// returns the written files, in the order the sources were added. A source that is not an image
// is copied as it is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects source paths and, on get(), writes one file per source into the target folder, which is
 * the app cache folder unless setTargetDir is called. Each image is subsampled by powers of two,
 * then scaled so its longer side is at most 1280 px, and saved as JPEG at quality 60. A source
 * that cannot be decoded is copied byte for byte, and a missing source throws IOException.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private final List<String> sources = new ArrayList<>();
    private File targetDir;

    private Luban(Context context) {
        targetDir = context.getCacheDir();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /** Sets the folder the compressed files go to. */
    public Luban setTargetDir(String targetDir) {
        this.targetDir = new File(targetDir);
        return this;
    }

    /** Adds a source image path. */
    public Luban load(String sourcePath) {
        sources.add(sourcePath);
        return this;
    }

    /** Compresses every source now and returns the written files. */
    public List<File> get() throws IOException {
        if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
            throw new IOException("cannot create " + targetDir);
        }
        List<File> results = new ArrayList<>();
        for (String source : sources) {
            results.add(compress(new File(source)));
        }
        return results;
    }

    private File compress(File source) throws IOException {
        if (!source.isFile()) {
            throw new IOException("no such file: " + source);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            File copy = new File(targetDir, System.nanoTime() + "_" + source.getName());
            copyFile(source, copy);
            return copy;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File target = new File(targetDir, System.nanoTime() + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    private static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
