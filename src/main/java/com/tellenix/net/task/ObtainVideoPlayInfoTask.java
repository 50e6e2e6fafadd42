/*
 * Pulls video play records from the server, starting after the last stored sync time stamp, and
 * writes them into the local video database. Each server record becomes a VideoPlayInfoBean, and
 * one played past 98% of its duration is flagged as completed before the batch is saved. call runs
 * syncVideoPlayInfos and returns the row count that the database manager reports, or 0 when the
 * request fails, the list is absent or any exception occurs.
 */
package com.tellenix.net.task;

import com.tellenix.bean.VideoPlayInfoFromServer;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 同步视频播放信息
 */
public class ObtainVideoPlayInfoTask extends BaseSyncTask {
    public static final String TAG = "ObtainVideoPlayInfoTask";

    public Integer syncVideoPlayInfos() {
        int count = 0;
        try {
            // A null time stamp is sent when none has been stored yet; UploadVideoPlayInfoTask
            // writes this same key after a successful upload.
            String timeStamp = PrefsUtil.getString("SyncVideoPlayInfoTimeStamp", null);

            Response<VideoPlayInfoFromServer> response = ApiService.obtainVideoPlayInfoService()
                    .obtainVideoPlayInfo(UserInfo.getInstance().getUsername(),
                            UserInfo.getInstance().getTmDevice(),
                            AppProductManager.getInstance().getProductInfo().getProductType(),
                            timeStamp).execute();
            // A failed HTTP response or a missing list returns 0 before the database is touched.
            if (!response.isSuccessful()) {
                return 0;
            }
            List<VideoPlayInfoFromServer.VideoPlayInfoResponse> list = response.body().getList();
            if (list == null) {
                return 0;
            }
            VideoDBManager videoDBManager = VideoDBManager.getInstance();
            ArrayList<VideoPlayInfoBean> beans = new ArrayList<>();
            for (VideoPlayInfoFromServer.VideoPlayInfoResponse videoPlayInfoResponse : list) {
                VideoPlayInfoBean bean = VideoPlayInfoBean.build(videoPlayInfoResponse);
                long p = bean.getCurrentPosition();
                long d = bean.getDuration();
                // The d > 0 guard keeps zero-length records from being marked complete; with
                // duration 1000 the threshold is 980, so position 981 counts as completed but 980
                // does not.
                if (d > 0) {
                    // 播放超过98%视为已看完
                    if (p > d * 0.98F) {
                        bean.setHasCompleted(true);
                    }
                }
                beans.add(bean);
            }
            count = videoDBManager.updateOrInsertVideoPlayInfos(beans, true);

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        Logger.i(TAG, " count" + count);
        return count;
    }

    @Override
    public Object call() {
        return syncVideoPlayInfos();
    }
}
