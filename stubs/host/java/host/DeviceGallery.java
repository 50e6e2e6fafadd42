/*
 * The device's media store for pictures, as the host presents it under Robolectric: the image files in the
 * external storage's DCIM and Pictures folders, with their path and the time they were added.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceGallery extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Ignores uri, selection and selectionArgs, unlike the real media store, which filters by
        // them.
        List<File> pictures = new ArrayList<>();
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(folder), pictures);
        }
        Comparator<File> added = Comparator.comparingLong(File::lastModified);
        // Orders by modification time whatever column sortOrder names, reversed only for a
        // trailing DESC; the real media store sorts by the named column.
        Collections.sort(pictures, sortOrder != null && sortOrder.endsWith("DESC") ? added.reversed() : added);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File picture : pictures) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? picture.getPath()
                        : projection[i].equals(MediaStore.Images.Media.DATE_ADDED) ? picture.lastModified() / 1000 : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File folder, List<File> pictures) {
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                collect(file, pictures);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                pictures.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
