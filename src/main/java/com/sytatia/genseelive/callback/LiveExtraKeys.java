/*
 * String keys, one for each value handed to the live screen: the room id, nickname, login name and
 * password, user id, share link, title and description, and the course and price ids. The two
 * deprecated keys are still defined, so code that uses them keeps compiling.
 */
package com.sytatia.genseelive.callback;

/**
 * 直播图中需要提取的extra，在此定义
 */

public interface LiveExtraKeys {
    public static final String liveId = "GENSEE_LIVE_ID";
    public static final String nickName = "NICK_NAME";
    public static final String userName = "USER_NAME";
    public static final String password = "PASSWORD";
    public static final String userId = "USER_ID";
    @Deprecated
    public static final String userDate = "USER_DATE";
    @Deprecated
    public static final String detailUrl = "DETAIL_URL";
    public static final String shareUrl = "SHARE_URL";
    public static final String everstarLiveId = "EVERSTAR_LIVE_ID";
    public static final String everstarPriceId = "EVERSTAR_PRICE_ID";
    public static final String shareTitle = "SHARE_TITLE";
    public static final String shareDesc = "SHARE_DESC";
}
