/*
 * Deletes one favorited question on the server and then updates the local database. doTask posts
 * the user name, the optionInfo string, the device id and the product type as a form.
 * RequestHelper.handleResponse decides the outcome and runs the onSuccess callback, which changes
 * the local use type before returning true. Any exception is logged and yields false. call simply
 * runs doTask, so the task can be submitted like other BaseTask jobs.
 */
package com.tellenix.net.task;

import com.tellenix.db.DbHelper;
import com.tellenix.global.EverStarApplication;
import com.tellenix.http.callback.ResponseCallback;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.RequestHelper;

import okhttp3.FormBody;

//删除指定试题收藏，不是删除收藏本！
public class DeleteFavoriteTask extends BaseTask {
    String optionInfo = null;

    public DeleteFavoriteTask(){

    }
    public DeleteFavoriteTask(String questionInfo_){
        // optionInfo is sent unchanged as the "optionInfo" form field. With the no-argument
        // constructor it stays null.
        optionInfo = questionInfo_;
    }

    public Boolean doTask() {
        Boolean positive = false;
        try{

            //api
            FormBody.Builder paramsBuilder = new FormBody.Builder();
            paramsBuilder.add("username",EverStarApplication.getUserInfo().getUsername()).add("optionInfo", optionInfo).add("meId",EverStarApplication.getUserInfo().getTmDevice())
                    .add("productType",EverStarApplication.getAppProduct().getProductType());

            String api = CacheManager.getInstance().post("http://mobile.app-server.example/mobileUser/deleteMyFavoriteOption.do",paramsBuilder);

            // positive takes whatever handleResponse returns. The local database is only touched
            // from inside onSuccess, so a rejected request leaves it unchanged.
            positive = RequestHelper.handleResponse(api, new ResponseCallback<Boolean>() {
                @Override
                public Boolean onSuccess(String response) {
                    DbHelper.updateUseType(EverStarApplication.getInstance(),1,2);
                    return true;
                }
            });


        }catch (Exception e){
            Logger.logException(getClass(), e);
        }

        return positive;
    }

    @Override
    public Object call() {
        return doTask();
    }
}
