/*
 * Fetches the user's favorites from the network, bypassing any cache, and stores them in the local
 * database. The URL is built from the user name, the device id and the product type. The favorites
 * string is saved only when the reply code is "200", and null becomes an empty string.
 */
package com.tellenix.net.task;

import android.text.TextUtils;

import com.tellenix.bean.WrongSetAndCollections;
import com.tellenix.db.DbHelper;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;

/**
 * 根据登陆者ID，通过网络获取收藏本
 */
public class ObtainTopicCollectionTask extends BaseTask {
    public static final String TAG = "ObtainTopicCollectionTask";

    public Boolean doTask() {
        Boolean positive = false;
        try {

            UserInfo userInfo = EverStarApplication.getUserInfo();
            String url = ApiUrls.getFavoritesUrl(userInfo.getUsername(),
                    userInfo.getTmDevice(),
                    EverStarApplication.getAppProduct().getProductType());

            String s = CacheManager.getInstance().fetch(CacheManager.CachePolicy.NetOnly, url);
            WrongSetAndCollections wrongSetAndCollections = WrongSetAndCollections.fromJson(s);
            if (TextUtils.equals(wrongSetAndCollections.getCode(), "200")) {
                String collection=wrongSetAndCollections.getFavorites();//收藏
                DbHelper.saveFavorites(collection==null?"":collection);
            }
            // The result is true whenever nothing threw, including replies whose code is not "200"
            // and which therefore saved nothing. Only exceptions yield false.
            positive = true;
        } catch (Exception e) {
           Logger.logTagException(TAG, e);
        }
        return positive;
    }

    @Override
    public Object call() {
        return doTask();
    }
}
