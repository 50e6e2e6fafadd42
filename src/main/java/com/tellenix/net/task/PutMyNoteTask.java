/*
 * Uploads the caller's note records as JSON form data to the current user's note endpoint, then,
 * on success, stores the server's time against those records and updates three sync flags. The
 * list comes in through the constructor and is only read. call returns true only when the list is
 * non-empty and the response passes Code.isSuccess. Every other path, including any exception,
 * returns false.
 */
package com.tellenix.net.task;

import com.tellenix.bean.Code;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.db.DbHelper;
import com.tellenix.global.EverStarApplication;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.ListUtils;
import com.tellenix.util.tools.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 上传用户的笔记信息
 */
public class PutMyNoteTask extends BaseSyncTask {

    /**
     * Held by reference as passed in; its test ids are the keys later marked as synced.
     */
    private final List<UploadUserInfo> uploadUserInfos;

    public PutMyNoteTask(List<UploadUserInfo> userInfos) {
        uploadUserInfos = userInfos;
    }

    public Boolean uploadNotes() {
        try {
            // An empty list sends nothing and falls through to false.
            if (!ListUtils.isEmpty(uploadUserInfos)) {
                String strJson = DeviceUtil.toJson(uploadUserInfos);
                FormBody formBody = new FormBody.Builder()
                        .add("phoneId", EverStarApplication.getUserInfo().getTmDevice())
                        .add("dbType", String.valueOf(EverStarApplication.getAppProduct().getProductServerPort()))
                        .add("notes", strJson)
                        .build();
                String url = ApiUrls.getPutMyNoteUrl(EverStarApplication.getUserInfo().getUsername());
                String result = CacheManager.getInstance().post(url, formBody);
                if (Code.isSuccess(result)) {
                     /*更新服务器返回的时间 */
                    JSONObject jsonObject = new JSONObject(result);
                    List<String> testIdList = new ArrayList<>();
                    for (UploadUserInfo info : uploadUserInfos) {
                        // The ids are joined with commas, so records with test ids 3 and 7 give
                        // "3,7".
                        testIdList.add(String.valueOf(info.getTestid()));
                    }
                    // A missing or non-numeric "time" throws here and lands in the catch, so the
                    // method returns false even though the server accepted the upload.
                    String time = jsonObject.getString("time");
                    DbHelper.markNotesSynced(null, StringUtils.join(testIdList, ','), Long.valueOf(time));
                    DbHelper.updateSyncFlag(null, 2, 1);
                    DbHelper.updateSyncFlag(null, 2, 2);
                    DbHelper.updateSyncFlag(null, 2, 3);
                    Logger.i("PutMyNoteTask", "PutMyNoteTask :" + strJson + ":" + result.toString());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public Object call() {
        return uploadNotes();
    }
}
