/*
 * Posts a favorite-option string to a fixed endpoint, together with the user, device and product
 * type. A successful response runs a callback that updates a local sync flag before the method
 * reports true. A failed response or any exception yields FALSE.
 */
package com.tellenix.net.task;

import com.tellenix.db.DbHelper;
import com.tellenix.global.EverStarApplication;
import com.tellenix.http.callback.ResponseCallback;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.RequestHelper;

import okhttp3.FormBody;

/**
 * 提交收藏的选项
 */
public class SubmitFavoriteOptionTask extends BaseSyncTask {
    /**
     * Sent unchanged as the optionInfo form field.
     */
    String optionInfo;

    public SubmitFavoriteOptionTask(String optionInfo) {
        this.optionInfo = optionInfo;
    }

    public Boolean submitFavoriteOption() {
        Boolean isRequestSuccess = Boolean.FALSE;
        try {

            String url = "http://mobile.eduapp.example/mobileUser/submitMyFavoriteOption.do";
            FormBody.Builder body = new FormBody.Builder();
            body.add("username", EverStarApplication.getUserInfo().getUsername())
                    .add("optionInfo", optionInfo)
                    .add("meId", EverStarApplication.getUserInfo().getTmDevice())
                    .add("productType", EverStarApplication.getAppProduct().getProductType());
            String response = CacheManager.getInstance().postForm(url, body);
            isRequestSuccess = RequestHelper.handleResponse(response, new ResponseCallback() {
                @Override
                public Boolean onSuccess(String response) {
                    // Because the flag is updated only inside the success callback, a failed post
                    // leaves it as it was, for a later retry.
                    DbHelper.updateSyncFlag(EverStarApplication.getInstance(), 1, 1);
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
        return submitFavoriteOption();
    }
}
