/*
 * Posts a user's feedback text and contact detail to the fixed advice endpoint, together with the
 * username, device id and product type. The two-argument constructor fills the question id with
 * "-1". call returns the Boolean from RequestHelper.handleResponse, whose success callback yields
 * true. An exception leaves the result FALSE.
 */
package com.tellenix.net.task;

import com.tellenix.global.EverStarApplication;
import com.tellenix.http.callback.ResponseCallback;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.RequestHelper;

import okhttp3.FormBody;

/**
 * 提交意见的任务
 */
public class SubmitAdviceTask extends BaseSyncTask {
    private String questionId;
    private String advice;
    private String contactWay;

    public SubmitAdviceTask(String advice, String contact) {
        this.advice = advice;
        this.contactWay = contact;
        // "-1" is the question id sent for advice created without one.
        this.questionId = "-1";
    }

    public SubmitAdviceTask(String questionId, String advice, String contactWay) {
        this.questionId = questionId;
        this.advice = advice;
        this.contactWay = contactWay;
    }

    public Boolean submitAdvice() {
        // Starts as FALSE so that an exception thrown before handleResponse still yields false.
        Boolean isRequestSuccess = Boolean.FALSE;
        try {

            String url = "http://mobile.eduapp.example/mobileUser/submitAdvice.do";
            FormBody.Builder body = new FormBody.Builder();
            body.add("username", EverStarApplication.getUserInfo().getUsername())
                    .add("questionId", questionId)
                    .add("meId", EverStarApplication.getUserInfo().getTmDevice())
                    .add("advice", advice)
                    .add("contactWay", contactWay)
                    .add("productType", EverStarApplication.getAppProduct().getProductType());
            // Builds the body first and uses post, whereas the sibling tasks hand the builder to
            // postForm.
            String response = CacheManager.getInstance().post(url, body.build());
            isRequestSuccess = RequestHelper.handleResponse(response, new ResponseCallback() {
                @Override
                public Boolean onSuccess(String response) {
                    return true;
                }
            });

        } catch (Exception e) {
            Logger.e(getClass(), e);
        }
        return isRequestSuccess;
    }

    @Override
    public Object call() {
        return submitAdvice();
    }
}
