/*
 * Uploads the usage logs that SoftUseTimeRecorder has pending for the logged-in user. After a
 * successful response it marks them uploaded and clears them. It returns false when nobody is
 * logged in or the upload fails, and true when nothing is pending or the upload succeeds. call
 * returns that Boolean.
 */
package com.tellenix.net.task;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.Code;
import com.tellenix.db.topic.SoftUseTimeRecorder;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.service.EverStarService;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;

import okhttp3.FormBody;

/**
 * 上传用户使用信息的任务
 */
public class UploadEsLogTask extends BaseSyncTask {
    /**
     * The context passed to every SoftUseTimeRecorder call.
     */
    Context context;

    public UploadEsLogTask(Context context) {
        this.context = context;
    }

    public Boolean uploadEsLogs() {
        try {
            if (!EverStarApplication.getUserInfo().hasLogin()) {
                return false;
            }
            String logs = SoftUseTimeRecorder.getPendingLogs(context);
            if (TextUtils.isEmpty(logs)) {
                // Nothing pending counts as success, so no request is made.
                return true;
            }
            String url = ApiUrls.UPLOAD_ES_LOG_URL;
            FormBody.Builder body = new FormBody.Builder();
            body.add("productType", AppProductManager.getInstance().getProductType())
                    .add("username", EverStarApplication.getUserInfo().getPhoneNum())
                    .add("logBeans", logs);
            String response = CacheManager.getInstance().postForm(url, body);

            Logger.d("uploadEsLog", logs);
            if (Code.isSuccess(response)) {
                // The logs are marked and cleared only after a success response, so after a
                // failure they stay pending for the next run.
                SoftUseTimeRecorder.markLogsUploaded(context);
                SoftUseTimeRecorder.clearPendingLogs(context);
                Logger.i(EverStarService.class, "upload EverStarLog sucess");
                return true;
            }
        } catch (Exception e) {
            // Any exception falls through to false without touching the pending logs.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Object call() {
        return uploadEsLogs();
    }


}
