/*
 * Uploads recent crash reports as a feedback form and deletes them once the server accepts.
 * submitAdvice reads the newest files from the product's CRASH folder and returns RESULT_EMPTY
 * when nothing was read. Otherwise it posts the text with the user name, the date, the device id
 * and the product type, then maps the parsed response to a result code. Any exception gives
 * RESULT_FAILED. doInBackground returns that code, and readLatestLog builds similar text from the
 * newest file in a Log folder.
 */
package com.tellenix.net;

import android.text.TextUtils;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.http.callback.ResponseCallback;
import com.tellenix.net.task.BaseSyncTask;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.RequestHelper;
import com.tellenix.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

/**
 * 发送程序崩溃的日志
 */
public class UploadCrashTask extends BaseSyncTask {
    public static final boolean DEBUG = false;
    public static final String UPLOAD_TAG = "UploadCrashTask";


    /**
     * Deletes every entry listed in CRASH without checking each delete's return value. A missing
     * or empty folder leaves nothing to do.
     */
    private void deleteCrashFiles() {
        String catalog = AppProductManager.getInstance().getCurrentAppProduct().getFolderInSd();
        File dir = new File(catalog, "CRASH");
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) return;

            for (File file : files) {
                file.delete();
            }
        }
    }


    /**
     * Returns null when the folder is missing or empty, and otherwise the concatenated reports.
     * submitAdvice treats null and empty text the same way.
     */
    private String readCrashReports() {
        String catalog = AppProductManager.getInstance().getCurrentAppProduct().getFolderInSd();
        File dir = new File(catalog, "CRASH");
        if (!dir.exists()) return null;
        File[] files = dir.listFiles();

        StringBuilder builder;
        if (files == null || files.length == 0) return null;
        // The list is backed by the array, so sorting it reorders the files in place.
        List<File> sortedList = Arrays.asList(files);
        // 按修改时间从新到旧排序
        Collections.sort(sortedList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return CompareFiles((File) o1, (File) o2);
            }

            public int CompareFiles(File file1, File file2) {
                // Returns -1 when file1 is newer, which puts the newest files first. Using the
                // sign of the long difference, rather than casting it to int, keeps large time
                // gaps from overflowing.
                long diff = file1.lastModified() - file2.lastModified();
                if (diff == 0)
                    return 0;
                else if (diff > 0)
                    return -1;
                else
                    return 1;
            }
        });

        // 多于4份时只取最新的3份
        int tmpindex = 3;
        // Trimming only applies to five or more files. Four files are all sent, while five files
        // are cut to the newest three.
        if (sortedList.size() > tmpindex + 1) {
            sortedList = sortedList.subList(0, tmpindex);
        }

        builder = new StringBuilder();

        for (File file : sortedList) {
            // Each report is written as its file name, then its content, then a separator line.
            builder.append("Crash: " + file.getName());
            try {
                // If a file cannot be read, only its header is kept and reading moves on to the
                // next file.
                builder.append(StreamUtils.readToString(new FileInputStream(file)))
                        .append("{======================我是分割线=================== }\n");
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        return builder.toString();
    }

    private String readLatestLog() {
        // Unlike the crash folder, the log folder sits under the device product code.
        String catalog = AppProductManager.getDeviceProductCode();
        File dir = new File(catalog, "Log");
        if (!dir.exists()) return null;
        File[] files = dir.listFiles();
        File target;
        StringBuilder builder;
        if (files == null || files.length == 0) return null;
        List<File> sortedList = Arrays.asList(files);
        // 按修改时间从新到旧排序
        Collections.sort(sortedList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return CompareFiles((File) o1, (File) o2);
            }

            public int CompareFiles(File file1, File file2) {
                long diff = file1.lastModified() - file2.lastModified();
                if (diff == 0)
                    return 0;
                else if (diff > 0)
                    return -1;
                else
                    return 1;
            }
        });

        // After the newest-first sort, index 0 is the most recent log, and only that file is read.
        target = sortedList.get(0);
        builder = new StringBuilder();
        builder.append("Log: ").append(target.getName()).append("\n");
        try {
            builder.append(StreamUtils.readToString(new FileInputStream(target)))
                    .append("{======================我是分割线=================== }\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 提交用户意见的地址
     */
    private static final String ERROR_DIR = "http://mobile.learning-app.example/mobileUser/submitAdvice.do";


    /**
     * 返回代码
     */
    public interface UploadResultCodes {
        // 成功
        int RESULT_SUCCESS = 1;
        // 内容为空
        int RESULT_EMPTY = 0;
        // 失败
        int RESULT_FAILED = 2;
    }

    public Integer submitAdvice() {
        try {
            // Stays RESULT_FAILED if the parsed response comes back null.
            int result = UploadResultCodes.RESULT_FAILED;
            String content = readCrashReports();
            if (TextUtils.isEmpty(content)) {
                return UploadResultCodes.RESULT_EMPTY;
            }
            String userName = UserInfo.getInstance().getUsername();
            // The question id is the day in yyyyMMdd form, so all uploads made on one day share
            // it.
            String questionId = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String meId = UserInfo.getInstance().getTmDevice();
            String advice = content;
            // The user name is also sent as the contact.
            String contactWay = userName;
            String productType = AppProductManager.getInstance().getCurrentAppProduct().getProductType();
            FormBody.Builder requestBody = new FormBody.Builder()
                    .add("username", userName)
                    .add("questionId", questionId)
                    .add("meId", meId)
                    .add("advice", advice)
                    .add("contactWay", contactWay)
                    .add("productType", productType);
            String response = CacheManager.getClient().post(ERROR_DIR, requestBody.build());


            // parse always returns true, so success depends only on whether RequestHelper reaches
            // onSuccess for this response.
            Boolean isSucces = RequestHelper.parseResponse(response, new ResponseCallback<Boolean>() {
                @Override
                public Boolean onSuccess(String response) {
                    return parse(response);
                }

                public Boolean parse(String content) {
                    return true;
                }
            });

            // Crash files are deleted only after a confirmed success, so a failed upload keeps
            // them for a later attempt.
            if (isSucces != null && isSucces) {
                deleteCrashFiles();
            }

            if (isSucces != null) {
                result = isSucces ? UploadResultCodes.RESULT_SUCCESS : UploadResultCodes.RESULT_FAILED;
            }
            return result;
        } catch (Exception e) {
            Logger.error(UPLOAD_TAG, e);
            return UploadResultCodes.RESULT_FAILED;
        }
    }

    @Override
    public Object doInBackground() {
        return submitAdvice();
    }

}
