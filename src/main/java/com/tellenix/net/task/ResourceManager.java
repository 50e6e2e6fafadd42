/*
 * Manages an app product's on-disk question resources: a Resource.zip package and the Resource
 * folder it unpacks into, whose everstarversion.xml holds the installed version. Installation
 * copies the bundled asset zip into the product folder. unpackAndInstall then clears the Resource
 * folder and extracts the zip with path checks. finishInstall loads the database and resources
 * through DbHelper, then deletes the zip and the bank file. Updates compare the DBVersion from the
 * remote update XML with the local one and, when the remote is newer and both are non-zero,
 * download a new Resource.zip into the same folder. All methods are static and share state only
 * through these files.
 */
package com.tellenix.net.task;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.tellenix.db.DbHelper;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.ApkFileUtil;
import com.tellenix.util.CacheManager;
import com.tellenix.util.FileDownloader;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 管理应用中所需要用到的一些资源,数据库文件,习题文件,数据库版本
 * <p/>
 * 读取资源文件所在文件夹的数据库文件，读取其中数据库文件的版本。
 * <p/>
 * 提供访问数据库版本
 * <p/>
 * 支持删除当前的数据库文件
 */
public class ResourceManager {
    //EverStar Resource Manager
    public static final String TAG = "EverStarResourceManager";

    public static final int STATE_ERROR = -1;

    public static final int STATE_NONE = 0;

    public static final int STATE_INSTALLED = 1;

    public static final int STATE_UPDATE = 2;

    /**
     * 获取本地习题库版本
     */
    public static float getLocalVersion() {
        // The version is read from the current product's folder, so it is 0 when no resources are
        // installed.
        float localVersion = readLocalVersion(AppProductManager.getInstance().getCurrentAppProduct());
        return localVersion;
    }

    /**
     * 读取本地数据库版本
     */
    public static float readLocalVersion(AppProduct appProduct) {
        // The version stays 0 when the XML file is missing or cannot be parsed. Callers treat 0 as
        // "no version".
        float version = 0;
        try {
            String filePath = appProduct.getFolderInSd() + "Resource"
                    + File.separator + "everstarversion.xml";
            File xml = new File(filePath);
            if (xml != null && xml.exists()) {
                XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                parser.setInput(new FileInputStream(xml), "utf-8"); // 设置输入流

                version = parseDbVersion(parser);
                Logger.debug(TAG, version + "");

            }
            return version;
        } catch (Exception e) {
            Logger.logTagException(TAG, e);
        }
        return version;
    }

    /**
     * The parser must be positioned at the start of the document. The method walks events to the
     * first start tag named DBVersion (matched case-insensitively) and parses its first attribute
     * as a float. For example, <DBVersion v="2.5"/> gives 2.5. A non-numeric attribute throws
     * NumberFormatException, and the method returns 0 when no such tag exists.
     */
    public static float parseDbVersion(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equalsIgnoreCase("DBVersion")) {
                        String temp = parser.getAttributeValue(0);
                        return Float.parseFloat(temp);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return 0;
    }

    /**
     * 应用启动的时候是没有数据库文件的，所以应用数据需要是有效的
     */
    public static void installInnerResource(Context context) throws IOException {
        // The bundled asset is only copied when the default product is selected. Otherwise just an
        // error is logged.
        if (AppProductManager.getInstance().isDefaultProductSelected()) {
            InputStream inputStream = context.getAssets().open(
                    "Resource.zip");

            StreamUtils.copyToFile(
                    inputStream,
                    new File(AppProductManager.getCurrentProduct()
                            .getFolderInSd()
                            + "Resource.zip"
                    )
            );

            // installFromDefaultProduct unpacks from the current product's folder, where the asset
            // copy was just written.
            installFromDefaultProduct(context);
        } else {
            Logger.error(TAG, "installInnerResourceZip error not default appProduct");
        }

    }

    /**
     * 应用启动的时候是没有数据库文件的，所以应用数据需要是有效的
     */
    public static void installInnerResourceZip(Context context, AppProduct appProduct)
            throws IOException {
        // This variant is gated on first-run setup and copies the asset into the given product's
        // folder. The install step that follows still works on the current product.
        if (AppProductManager.getInstance().needsFirstRunSetup()) {
            InputStream inputStream = context.getAssets().open(
                    "Resource.zip");
            StreamUtils.copyToFile(
                    inputStream,
                    new File(appProduct.getFolderInSd()
                            + "Resource.zip"
                    )
            );

            installFromDefaultProduct(context);


        } else {

            Logger.error(TAG, "installInnerResourceZip error not default appProduct");

        }
    }

    /**
     * Removes the package zip and the entries listed in the Resource folder. The filter's
     * endsWith("") is true for every name, so every entry is listed. The Resource folder itself is
     * not deleted.
     */
    public static void deleteResourceFiles(String dir) {
        {
            File file = new File(dir + "Resource.zip");
            if (file.exists()) {
                file.delete();
            }
        }

        {
            File folder = new File(dir + "Resource");
            if (folder.exists()) {
                String[] files = folder.list(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith("");
                    }
                });
                for (String file : files) {
                    new File(folder, file).delete();
                }
            }
        }
    }


    /**
     * Ensures that dir + "Resource" exists, then extracts into it. The result is false, with
     * nothing extracted, when the zip file is absent.
     */
    public static boolean extractResourceZip(String zipFilepath, String dir) throws IOException {

        File zipFile = new File(zipFilepath);
        File resourceDatabaseFolder = new File(dir + "Resource");
        if (!resourceDatabaseFolder.exists()) {
            resourceDatabaseFolder.mkdirs();
        }

        boolean succeeded = false;
        if (zipFile.exists()) {
            unzipFile(zipFilepath, dir + "Resource");
            succeeded = true;
        }

        return succeeded;

    }

    /**
     * 获取远程服务器上数据库的更新类型
     * <p/>
     * <p/>
     * 当远程的版本号大于本地版本号的情况下，才返回正确的更新类型
     */
    public static int getRemoteUpdateType(AppProduct appProduct) {
        // -1 is returned when the fetch fails, the body is empty, the versions do not call for an
        // update, or parsing throws.
        int updateType = -1;
        try {
            String updateUrl = ApiUrls.getUpdateXmlUrl(appProduct.getProductType());
            String data = CacheManager.getInstance().fetch(CacheManager.CachePolicy.NetOnly, updateUrl);
            if (!TextUtils.isEmpty(data)) {
                {
                    XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                    parser.setInput(new ByteArrayInputStream(data.getBytes("utf-8")), "utf-8");// 将xml转换成输入流输入到解析器
                    // NetOnly bypasses the cache, so this decision is always based on a fresh
                    // server reply.
                    final float remote = parseDbVersion(parser);
                    final float local = readLocalVersion(appProduct);
                    // An update is reported only if the remote version is strictly newer and
                    // neither version is 0. For example, remote 2.1 and local 2.0 pass. Remote 2.1
                    // with local 0, meaning nothing installed, fails because the product is 0.
                    boolean boo = remote > local && remote * local != 0;
                    if (!boo) {//检查数据库版本
                        return updateType;
                    }
                }

                {
                    // A pull parser cannot rewind. A second parser is therefore built over the
                    // same bytes to find the UpdateType tag from the start of the document.
                    XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                    parser.setInput(new ByteArrayInputStream(data.getBytes("utf-8")), "utf-8");// 将xml转换成输入流输入到解析器
                    updateType = parseUpdateType(parser);
                    Logger.debug(TAG, updateType + "");

                }
            }

        } catch (Exception e) {
            Logger.logTagException(TAG, e);
        }
        return updateType;
    }

    /**
     * This finds the first UpdateType start tag and returns its first attribute as an int. It
     * returns 0 when the tag is absent, and a non-numeric value throws.
     */
    private static int parseUpdateType(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equalsIgnoreCase("UpdateType")) {
                        String temp = parser.getAttributeValue(0);
                        return Integer.parseInt(temp);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return 0;
    }

    /**
     * 清除用户资源
     */
    public static void clearResourceFiles() {
        deleteResourceFiles(AppProductManager.getInstance().getCurrentAppProduct().getFolderInSd());
    }

    public static void reinstallResource(Context context) throws IOException {
        installFromDefaultProduct(context);
    }

    public static void unpackAndInstall(Context context, AppProduct appProduct)
            throws IOException {
        //删除已有内容，解压缩，安装
        if (!new File(appProduct.getFolderInSd() + "Resource.zip").exists()) {
            throw new IOException("资源文件不存在");
        }
        ApkFileUtil.deleteFolder(appProduct
                .getFolderInSd() + "Resource");

        extractResourceZip(appProduct
                .getFolderInSd() + "Resource.zip", appProduct
                .getFolderInSd());

        // finishInstall runs only after extraction has filled the Resource folder, because the
        // DbHelper install calls read from it.
        finishInstall(context, appProduct);
    }

    public static void unzipFile(String filepath, String dir) throws IOException {

        ZipFile zipFile = new ZipFile(filepath);

        System.out.println("要解压的文件是:" + zipFile.toString());
        Enumeration<?> entryEnum = zipFile.entries();//遍历zip文件里的内容
        // Each file entry is copied in 1024-byte chunks. Directory entries are skipped because
        // getEntryFile creates the parent folders a file needs.
        byte[] buf = new byte[1024];
        while (entryEnum.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entryEnum.nextElement();
            if (zipEntry.isDirectory()) {
                System.out.println(zipEntry.getName() + " skipped...");
                // just skip directories
                continue;
            } else {
                // Each entry is checked before anything is written, so a name that resolves
                // outside dir, such as "../x", aborts the whole extraction with an IOException.
                if (!isInsideDir(dir, zipEntry.getName())) {
                    zipFile.close();
                    throw new IOException("zip entry outside target folder: " + zipEntry.getName());
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(
                        getEntryFile(dir, zipEntry.getName())));
                InputStream is = new BufferedInputStream(
                        zipFile.getInputStream(zipEntry));
                int readLen = 0;
                while ((readLen = is.read(buf, 0, 1024)) != -1) {
                    os.write(buf, 0, readLen);
                }
                is.close();
                os.close();
            }
        }

        zipFile.close();

    }

    /**
     * Both paths are made canonical, which resolves ".." and links. The base gets a trailing
     * separator so that a sibling such as "/a/Resource2" is not counted as inside "/a/Resource".
     */
    private static boolean isInsideDir(String dir, String entryName) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(dir, entryName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * The entry name is split on "/". Every part except the last becomes a nested folder, which is
     * created if missing. For example, "a/b/c.db" under root gives root/a/b/c.db, with root/a/b
     * created first.
     */
    public static File getEntryFile(String rootDir, String entryName) {
        String[] temp = entryName.split("/", entryName.length());
        File tempFile = new File(rootDir);
        if (temp.length > 1) {
            for (int i = 0; i < temp.length - 1; i++) {
                tempFile = new File(tempFile, temp[i]);
            }
        }
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        return new File(tempFile, temp[temp.length - 1]);
    }

    @Deprecated
    public static void initDefaultProduct(Context context) {
        AppProductManager.getInstance();
    }

    /**
     * The database and resources are installed first. Only then are the zip and the bank file
     * deleted, since the install reads them. The version and chapter files stay for
     * hasResourceFiles and readLocalVersion.
     */
    private static final void finishInstall(Context context,
                                            AppProduct appProduct) {
        Log.i(TAG, "正在安装资源文件");
        DbHelper.installDatabase(appProduct);
        DbHelper.installResources(appProduct);

        {
            //清理资源文件: 只删资源包和已装入数据库的题库, 版本与章节目录还要读
            new File(appProduct.getFolderInSd() + "Resource.zip").delete();
            new File(appProduct.getFolderInSd() + "Resource", DbHelper.BANK_FILE).delete();
        }

        try {
            File nomediafile = new File(appProduct.getFolderInSd() + ".nomedia");

            // createNewFile returns false when the .nomedia file already exists, and that case
            // takes the error branch.
            if (nomediafile.createNewFile()) {
                Log.i("nomedia", "create success");
            } else {
                Logger.error(TAG, "create nomedia file error");
            }
        } catch (Exception e) {
            Logger.error(TAG, "create nomedia file error");
        }

    }

    /**
     * 检查额外的附带资源是否存在
     */
    public static boolean hasResourceFiles() {
        // Resources count as present only if both the version file and the chapter file exist in
        // the Resource folder.
        String dir = AppProductManager.getCurrentProduct().getFolderInSd()
                + "Resource";

        File version = new File(dir, "everstarversion.xml");
        if (version.exists()) {
            File chapterinfo = new File(dir, "chapterinfo.xml");
            if (chapterinfo.exists()) {
                return true;
            }

        }
        return false;
    }

    /**
     * 检查更新
     */
    public static void checkAndUpdate(Context context) {
        try {
            float remote = 0, local = 0;

            {
                local = getLocalVersion();
            }

            {
                remote = getRemoteVersion(context);
            }

            // This uses the same rule as getRemoteUpdateType: the remote must be strictly newer
            // and neither version may be 0. A missing local install therefore never triggers a
            // download here.
            boolean needUpdate = remote > local && remote * local != 0;

            if (needUpdate) {
                downloadUpdate(context);
            }
        } catch (Exception e) {
            Logger.logTagException(TAG, e);
        }
    }

    public static float getRemoteVersion(Context context) {
        String updateUrl = ApiUrls.getUpdateXmlUrl(EverStarApplication.getAppProduct().getProductType());
        // NetFirst is used here, unlike the NetOnly fetch in getRemoteUpdateType. Parse failures
        // are logged and leave the version at 0.
        String xml = CacheManager.getInstance().fetch(CacheManager.CachePolicy.NetFirst, updateUrl);
        float version = 0;
        if (!TextUtils.isEmpty(xml)) {

            XmlPullParser parser;
            try {
                parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                parser.setInput(new ByteArrayInputStream(xml.getBytes("utf-8")), "utf-8");// 将xml转换成输入流输入到解析器
                final float remote = parseDbVersion(parser);
                version = remote;
                Logger.debug(TAG, version + "");
            } catch (Exception e) {
                Logger.logTagException(TAG, e);
            }
        }
        return version;
    }


    /**
     * The new package is downloaded over the product's Resource.zip. Completion only sets the
     * "EverStarZipDownloadFinish" preference; installing is left to a later unpackAndInstall.
     */
    public static void downloadUpdate(Context context) {
        String UpdateUrl = ApiUrls.getResourceZipUrl(AppProductManager.getCurrentProduct().getProductType());
        FileDownloader downloader =
                new FileDownloader(context, AppProductManager.getCurrentProduct().getFolderInSd(), "Resource.zip", new FileDownloader.DownloadListener() {
                    @Override
                    public void onDownloadError(int statusCode) {
                        // Only the update package goes; the installed files keep working.
                        new File(AppProductManager.getCurrentProduct().getFolderInSd(), "Resource.zip").delete();
                    }

                    @Override
                    public void onDownloadFinished(File downloadFile, int statusCode) {
                        Logger.debug(TAG, "下载资源更新包，完成");
                        PrefsUtil.putBoolean("EverStarZipDownloadFinish", true);
                    }
                });

        downloader.start(UpdateUrl, true);
    }

    /**
     * 从默认的Resource.zip解压,并且安装
     */
    private static void installFromDefaultProduct(Context context) throws IOException {
        AppProduct defaultAppProduct = AppProductManager.getInstance().getCurrentAppProduct();
        unpackAndInstall(context, defaultAppProduct);
    }

    /**
     * SOURCE retention means this annotation only lets lint restrict an int to the four STATE
     * constants. Nothing is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_ERROR, STATE_NONE, STATE_INSTALLED, STATE_UPDATE})
    public @interface ResourceState {
    }


}
