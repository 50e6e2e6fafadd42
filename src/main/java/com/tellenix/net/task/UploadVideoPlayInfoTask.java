/*
 * Uploads the local video play records not yet synced, converted to server form, as one JSON
 * string. When the response code is "1", the returned time is stored as the time stamp that
 * ObtainVideoPlayInfoTask later sends, and every queried record is marked synced. The method
 * returns the number of converted records whether the upload succeeded or not. It returns 0 when
 * nothing is pending and -1 on an IOException.
 */
package com.tellenix.net.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.TimeCodeResult;
import com.tellenix.bean.VideoPlayInfo2Server;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.util.ListUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 上传视频播放信息
 */

public class UploadVideoPlayInfoTask extends BaseSyncTask {
    public static final String TAG = "UploadVideoPlayInfoTask";
    public Integer uploadVideoPlayInfos() {
        int count = 0;
        List<VideoPlayInfoBean> videoPlayInfoBeanList = VideoDBManager.getInstance().queryHasnotSyncVideoPlayInfos();
        if (ListUtils.isEmpty(videoPlayInfoBeanList)) {
            return 0;
        }
        try {
            List<VideoPlayInfo2Server> videoPlayInfo2ServerList = new ArrayList<>(videoPlayInfoBeanList.size());
            for (VideoPlayInfoBean bean : videoPlayInfoBeanList) {
                VideoPlayInfo2Server server = VideoPlayInfo2Server.build(bean);
                // A record whose build returns null is left out of both the payload and the count,
                // but it is still in the list marked synced on success.
                if (server!=null) {
                    videoPlayInfo2ServerList.add(server);
                    count++;
                }
            }
            Response<TimeCodeResult> response = ApiService.uploadVideoPlayInfoService()
                    .uploadVideoPlayInfo(UserInfo.getInstance().getUsername(),
                    UserInfo.getInstance().getTmDevice(),
                    AppProductManager.getInstance().getProductInfo().getProductType(),
                    new Gson().toJson(videoPlayInfo2ServerList))
                    .execute();
            // A null body or any code other than "1" leaves the records unsynced, so they are
            // queried again on the next run.
            if (response.body() != null && TextUtils.equals(response.body().getCode(), "1")) {//上传成功
                PrefsUtil.putString("SyncVideoPlayInfoTimeStamp", response.body().getTime());
                VideoDBManager.getInstance().markVideoPlayInfosHasSync(videoPlayInfoBeanList);
                Logger.i(TAG, " upload success count" + count);
            }else {
                Logger.d(TAG, " upload error count" + count);
            }
        } catch (IOException e) {
            Logger.e(TAG,e);
            return -1;
        }
        // For example, 5 pending records with one failed conversion return 4, even when the upload
        // failed.
        return count;
    }

    @Override
    public Object call() {
        return uploadVideoPlayInfos();
    }

}
