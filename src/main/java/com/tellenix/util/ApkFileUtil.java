package com.tellenix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Files of the app on the device: the product folders and the downloaded update package. Files
 * go under "EverStar" on the external storage when it is mounted, else under the app's files.
 */
public class ApkFileUtil {

    private static String getRootFolder(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory() + File.separator + "EverStar" + File.separator;
        }
        return context.getFilesDir().getPath() + File.separator;
    }

    /**
     * The folder of a product, ending with File.separator.
     */
    public static String getProductFolder(Context context, String productType) {
        return getRootFolder(context) + productType + File.separator;
    }

    /**
     * Where the product's device-side files (e.g. its CRASH folder) are kept on this device: the
     * product's folder.
     */
    public static String readProductCode(Context context, String productType) {
        return getProductFolder(context, productType);
    }

    /**
     * The file that the update package of this version is downloaded to.
     */
    public static File getApkFile(String apkVersion) {
        File folder = new File(getRootFolder(PrefsUtil.getContext()), "apk");
        folder.mkdirs();
        return new File(folder, "update_" + apkVersion + ".apk");
    }

    /**
     * True when the package of this version is downloaded whole, i.e. the system reads it as a
     * package.
     */
    public static boolean isApkDownloaded(String apkVersion) {
        File file = getApkFile(apkVersion);
        return file.isFile() && PrefsUtil.getContext().getPackageManager()
                .getPackageArchiveInfo(file.getPath(), 0) != null;
    }

    /**
     * Hands the downloaded package of this version to the system installer.
     */
    public static void installApk(Activity activity, String apkVersion) {
        File file = getApkFile(apkVersion);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Deletes file; a folder is emptied first when recursive. True when it is gone.
     */
    public static boolean deleteFile(File file, boolean recursive) {
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFolder(String path) {
        return deleteFile(new File(path), true);
    }
}
