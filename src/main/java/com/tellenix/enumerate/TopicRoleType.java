/*
 * Maps the server's access levels for a question set to enum values, and keeps a per-set
 * share-unlock count. The counts live in a private SharedPreferences file under keys
 * "Share2Unlockcount" plus the set id, and can be set, incremented, cleared, read or pulled from
 * the server. The server pull and the share sync run on ThreadUtil background threads.
 */
package com.tellenix.enumerate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tellenix.bean.TopicRoleInfo;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ListUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.ThreadUtil;

import java.util.List;

import okhttp3.FormBody;

public enum TopicRoleType {
    /**
     * 1 免费
     * 2  分享
     * 3  试看
     * 4  购买
     */

    Default(0, "默认"),//服务器传来的数据之外的情况
    Free(1, "免费"),//完全免费
    Share(2, "解锁"),//分享解锁
    Taste(3, "体验"),//免费体验
    Pay(4, "购买"),//购买
    /**
     * convertTopicRole never returns VIP; it has to be chosen directly.
     */
    VIP(5, "已购买");//已购买

    private int value;//1 免费, 2 分享，3 试看  4购买
    private String valueStr;//1 免费, 分享，试看, 购买

    TopicRoleType(int value, String valueStr) {
        this.value = value;
        this.valueStr = valueStr;
    }

    public static final String TAG = "TopicRoleType";

    public int getValue() {
        return value;
    }

    public String getValueStr() {
        return valueStr;
    }

    /**
     * Only 1 to 4 map to a role; any other number, including 5, gives Default.
     */
    public static TopicRoleType convertTopicRole(int rankInt) {
        if (rankInt == 1) {
            return Free;
        } else if (rankInt == 2) {
            return Share;
        } else if (rankInt == 3) {
            return Taste;
        } else if (rankInt == 4) {
            return Pay;
        }
        return Default;
    }

    /**
     * Overwrites the stored count instead of adding to it.
     */
    public static void addShareCountInSp(Context context, int topicSetId, int shareCount) {
        SharedPreferences share2Unlockcount = getSharedPreferences(context);
        share2Unlockcount.edit()
                .putInt("Share2Unlockcount" + topicSetId, shareCount)
                .apply();
    }

    /**
     * 解锁试题中的增值服务
     */
    @Deprecated
    public static void addShareCountInSp(Context context, final int topicSetId, boolean syncServer) {
        try {
            SharedPreferences share2Unlockcount = getSharedPreferences(context);
            // For example, a stored 2 becomes 3; a set with no entry starts at 0 and becomes 1.
            int oldShareCount = share2Unlockcount.getInt("Share2Unlockcount" + topicSetId, 0);
            share2Unlockcount.edit()
                    .putInt("Share2Unlockcount" + topicSetId, oldShareCount + 1)
                    .apply();
            final UserInfo userInfo = UserInfo.getInstance();
            // The server is only told when the user is logged in and syncServer is true; the local
            // count goes up either way.
            if (userInfo.hasLogin() && syncServer) {
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        FormBody.Builder formBody = new FormBody.Builder()
                                .add("productType", ApiUrls.getProductType())
                                .add("chapterId", "" + topicSetId);
                        CacheManager
                                .getInstance().post(ApiUrls.getAddShareCountUrl(userInfo.getPhoneService()), formBody);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearShareCountInSp(Context context, int topicSetId, int shareCount) {
        SharedPreferences share2Unlockcount = getSharedPreferences(context);
        // SharedPreferences applies clear before the puts when the editor commits, so this wipes
        // every count in the file and leaves only this set's key set to shareCount.
        share2Unlockcount.edit()
                .putInt("Share2Unlockcount" + topicSetId, shareCount)
                .clear()
                .apply();
    }

    public static void clearTopicRoleHistory(Context context) {
        SharedPreferences roleHistory = getSharedPreferences(context);
        // Removes every stored count for all sets.
        roleHistory.edit().clear().apply();
    }

    /**
     * 从服务端获取分享次数，存储到SharePreference
     */
    public static void getTopicRoleHistoryFromRomete(final Context context) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String historyUrl = ApiUrls.getTopicRoleHistoryUrl(UserInfo.getInstance().getPhoneNum(), AppProductManager.getInstance().getProductType());
                    // NetOnly forces a network fetch; an empty response leaves the stored counts
                    // as they are.
                    String shareListJson = CacheManager.getInstance().get(CacheManager.CachePolicy.NetOnly, historyUrl);

                    if (!TextUtils.isEmpty(shareListJson)) {
                        TopicRoleInfo info = TopicRoleInfo.objectFromData(shareListJson);
                        List<TopicRoleInfo.ListBean> roleInfoList = info.getList();
                        if (!ListUtils.isEmpty(roleInfoList)) {
                            for (TopicRoleInfo.ListBean r : roleInfoList) {
                                String chapterId = r.getChapterId();
                                int scount = r.getScount();
                                // A chapter id that is not a number throws here, which stops the
                                // loop, so later entries are not saved and the error is logged.
                                TopicRoleType.addShareCountInSp(context, Integer.parseInt(chapterId), scount);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // Every method here shares this one file, named after the enum.
        return context.getSharedPreferences(TopicRoleType.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public static int getShareCountInsp(Context context, int topicSetId) {
        SharedPreferences share2Unlockcount = getSharedPreferences(context);
        // A set with no stored count reads as 0.
        return share2Unlockcount.getInt("Share2Unlockcount" + topicSetId, 0);
    }

    /**
     * 累加分享次数
     */
    public static void plusShareCount(Context context, String topicSetId) {
        SharedPreferences share2Unlockcount = getSharedPreferences(context);
        int oldShareCount = share2Unlockcount.getInt("Share2Unlockcount" + topicSetId, 0);
        share2Unlockcount.edit()
                .putInt("Share2Unlockcount" + topicSetId, oldShareCount + 1)
                .apply();
    }
}
