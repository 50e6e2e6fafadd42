/*
 * Downloads the per-product ranking of favorited and wrongly answered questions and stores each
 * list in the database under its TopicNetRankType. run fetches the rank URL with NetOnly and
 * parses it as WrongSetAndCollections. For a "200" reply, each non-empty list is normalized and
 * then saved only if isValidNumberList accepts it. The two lists are handled independently, so one
 * can be saved while the other is skipped. Any exception is logged and swallowed.
 */
package com.tellenix.net.task;

import android.text.TextUtils;

import com.tellenix.bean.WrongSetAndCollections;
import com.tellenix.db.DbHelper;
import com.tellenix.enumerate.TopicNetRankType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.net.NetRunnable;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;

public class ObtainTopicRankingTask extends NetRunnable {
    public static final String TAG = "ObtainTopicRankingDataRunnable";

    /**
     * Every "#@@" marker is removed first, then each remaining "#" becomes a comma. For example,
     * "12#34#@@" becomes "12#34" and then "12,34". The order matters, because replacing "#" first
     * would leave "@@" behind. Empty input returns null.
     */
    private String normalize(String content) {
        if (TextUtils.isEmpty(content)) return null;

        String temp = content.replace("#@@", "").replace("#", ",");
        return temp;
    }

    private void saveWrongSetRank(String wrongSetRank) {
        wrongSetRank = normalize(wrongSetRank);
        // The normalized string, which may be null, is saved only when the validity check accepts
        // it.
        if (isValidNumberList(wrongSetRank)) {
            DbHelper.saveTopicRank(EverStarApplication.getInstance(),
                    TopicNetRankType.WrongSetRank,
                    wrongSetRank);
        }
    }

    private void saveCollectRank(String collectRank) {
        collectRank = normalize(collectRank);

        if (isValidNumberList(collectRank)) {
            DbHelper.saveTopicRank(EverStarApplication.getInstance(),
                    TopicNetRankType.CollectRank,
                    collectRank);
        }
    }


    @Override
    public void run() {
        try {
            {
                String porductType = AppProductManager.getCurrentProduct()
                        .getProductType();
                String rankUrl = ApiUrls.getTopicRankUrl(porductType);
                String xml = CacheManager.getInstance().fetch(CacheManager.CachePolicy.NetOnly,rankUrl);
                // An empty body or a non-"200" code leaves both stored rankings untouched.
                if (!TextUtils.isEmpty(xml)) {
                    WrongSetAndCollections rankInfo = WrongSetAndCollections.fromJson(xml);
                    if (rankInfo != null && TextUtils.equals(rankInfo.getCode(), "200")) {
                        String collectRank = rankInfo.getFavorites();
                        if (!TextUtils.isEmpty(collectRank)) {
                            saveCollectRank(collectRank);
                        }
                        String wrongSetRank = rankInfo.getWrongs();
                        if (!TextUtils.isEmpty(wrongSetRank)) {
                            saveWrongSetRank(wrongSetRank);
                        }
                    }
                }
            }

        } catch (Exception e) {
           Logger.logTagException(TAG, e);
        }

    }


}
