/*
 * Clears the answering progress of a set of topics in one mode, first on the server and then
 * locally, while a WaitDialog is shown. doInBackground asks the server to reset the zone and
 * resets the DoTopicInfo. Its finally block then resets the local schedule, passing whether the
 * server call succeeded. onPostExecute closes the dialog, drops the held references and calls the
 * subclass's onReset whatever the outcome.
 */
package com.tellenix.net.async;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.db.topic.TopicDataOperator;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.tools.WaitDialog;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置题目进度
 */

public abstract class ResetScheduleTask extends InfiniteAsyncTask {

    public static final String TAG = "ResetTestAndPracticeScheduleTask";
    private List<TopicEntity> topics;
    private Context context;
    private WaitDialog progress;
    private DoTopicInfo topicInfo;
    private TopicMode mode;

    public ResetScheduleTask(Context context, List<TopicEntity> topics, DoTopicInfo topicInfo, TopicMode mode) {
        this.context = context;
        this.topics = topics;
        this.topicInfo = topicInfo;
        this.mode = mode;
    }

    /**
     * 重置进度--服务器
     *
     * @param topicZoneId 题目zoneId
     * @return true操作成功，false失败
     */
    private boolean resetOnServer(String topicZoneId) throws JSONException {
        boolean isSucceed = false;
        // Without a logged-in user, no request is sent and the result is false.
        if (EverStarApplication.getUserInfo().hasLogin()) {
            FormBody formBody = new FormBody.Builder()
                    .add("username", EverStarApplication.getUserInfo().getPhoneNum())
                    .add("productType", EverStarApplication.getAppProduct().getProductType())
                    .add("charpterId", topicZoneId)
                    .add("type", String.valueOf(mode.getLocalId()))
                    .build();
            String result = CacheManager.getInstance().post("http://www.edu-service.example/webq/resetans.do", formBody);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String ret = jsonObject.optString("ret", "");
                // Only the exact string "true" counts as success; a missing or empty "ret" leaves
                // the result false.
                if (!TextUtils.isEmpty(ret)) {
                    isSucceed = TextUtils.equals(ret, "true");
                }
            }
        }
        return isSucceed;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        boolean success = false;
        try {
            success = resetOnServer(topicInfo.getZoneId());
            // Skipped when resetOnServer throws, because the exception jumps straight to the
            // catch.
            TopicDataHelper.resetTopicInfo(topicInfo, mode);
            return success;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        } finally {
            // success is still false here if resetOnServer threw; it is true only after the server
            // confirmed the reset.
            TopicDataOperator.resetSchedule(context, topics, mode, success);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        progress.dismiss();
        progress = null;
        // Released so that the finished task does not keep holding the Context and the topic list.
        context = null;
        topics = null;
        topicInfo = null;
        onReset();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before the background work starts; onPostExecute relies on it
        // being set.
        progress = new WaitDialog(context);
        progress.show("正在清除云端数据...");
    }

    abstract protected void onReset();

}
