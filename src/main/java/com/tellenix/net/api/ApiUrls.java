/*
 * Collects the app's three server roots and the helpers that build full request and page URLs from
 * them. The roots are derived once from the host constants. Each URL helper concatenates a fixed
 * path and its arguments onto one root and only returns the string. Most helpers target BASE_URL,
 * while share, order and page links use WEB_URL and product resources use RES_URL.
 */
package com.tellenix.net.api;

import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;

/**
 * 所有接口地址
 */
public class ApiUrls {

    /**
     * 接口服务器
     */
    public static final String HOST = "mobile.learning-app.example";
    /**
     * 网页服务器（分享、网页）
     */
    public static final String WEB_HOST = "www.learning-app.example";
    /**
     * 资源服务器（题库资源、图片、配置）
     */
    public static final String RES_HOST = "res.learning-app.example";

    /**
     * Each root ends with a slash, so the helpers append paths without a leading one, e.g.
     * BASE_URL + test/ranking.do.
     */
    public static final String BASE_URL = "http://" + HOST + "/";
    public static final String WEB_URL = "http://" + WEB_HOST + "/";
    public static final String RES_URL = "http://" + RES_HOST + "/";

    /**
     * Bare host names with no scheme or slash, one per server, in the order HOST, WEB_HOST,
     * RES_HOST.
     */
    public static final String[] PRELOAD_DOMAINS = {HOST, WEB_HOST, RES_HOST};

    /**
     * Built once at class load from BASE_URL, unlike the helpers below, which concatenate on every
     * call.
     */
    public static final String UPLOAD_ES_LOG_URL = BASE_URL + "mobileUser/uploadEsLog.do";

    /**
     * Looked up from AppProductManager on every call, so it follows a product switch instead of
     * keeping the first value.
     */
    public static String getProductType() {
        return AppProductManager.getCurrentProduct().getProductType();
    }

    /**
     * For product type abc this gives WEB_URL followed by app/abc.html.
     */
    public static String getUrl(String productType) {
        return WEB_URL + "app/" + productType + ".html";
    }

    public static String getUserInfoUrl(String phone, String productType) {
        // The phone argument is sent as the username query value; the other helpers that take a
        // phone do the same.
        return BASE_URL + "mobileUser/userInfo.do?username=" + phone + "&productType=" + productType;
    }

    public static String getProductConfigUrl(String productType) {
        return RES_URL + "product/config.properties?productType=" + productType;
    }

    public static String getUpdateXmlUrl(String productType) {
        return RES_URL + "product/everstarversion.xml?productType=" + productType;
    }

    public static String getResourceZipUrl(String productType) {
        return RES_URL + "product/Resource.zip?productType=" + productType;
    }

    /**
     * Returns exactly the same string as getResourceZipUrl for the same product type.
     */
    public static String getResourceUrl(String productType) {
        return getResourceZipUrl(productType);
    }

    public static String getPictureUrl(String productType, String imgName) {
        return RES_URL + "product/picture.do?productType=" + productType + "&name=" + imgName;
    }

    public static String getRegisterVipUrl() {
        return BASE_URL + "mobileUser/registerVip.do";
    }

    public static String getCheckVipUrl(String productId, String username) {
        return BASE_URL + "mobileUser/checkVip.do?productId=" + productId + "&username=" + username;
    }

    public static String getUnbindPhoneUrl() {
        return BASE_URL + "mobileUser/unbindPhone.do";
    }

    public static String getModifyPasswordUrl() {
        return BASE_URL + "mobileUser/modifyPassword.do";
    }

    /**
     * Same parameter order as getUserInfoUrl: username first, then productType.
     */
    public static String getOrderListUrl(String phone, String productType) {
        return BASE_URL + "mobileUser/orderList.do?username=" + phone + "&productType=" + productType;
    }

    public static String getSubmitDeviceInfoUrl(String username) {
        return BASE_URL + "mobileUser/deviceInfo.do?username=" + username;
    }

    public static String getTopicRoleHistoryUrl(String phone, String productType) {
        return BASE_URL + "topicRole/history.do?username=" + phone + "&productType=" + productType;
    }

    public static String getAddShareCountUrl(String username) {
        return BASE_URL + "topicRole/addShareCount.do?username=" + username;
    }

    public static String getTopicRankUrl(String productType) {
        return BASE_URL + "topic/rank.do?productType=" + productType;
    }

    public static String getFavoritesUrl(String username, String tmDevice, String productType) {
        return BASE_URL + "topic/favorites.do?username=" + username + "&meId=" + tmDevice + "&productType=" + productType;
    }

    /**
     * The sync time and dbType are appended as decimal text, e.g. dbType 2 and time 0 end the URL
     * with &dbType=2&time=0. The device goes out as phoneId here but as meId in the other helpers.
     */
    public static String getNotesUrl(String username, String tmDevice, int dbType, long lastSyncTime) {
        return BASE_URL + "note/list.do?username=" + username + "&phoneId=" + tmDevice + "&dbType=" + dbType
                + "&time=" + lastSyncTime;
    }

    public static String getPutMyNoteUrl(String username) {
        return BASE_URL + "note/put.do?username=" + username;
    }

    public static String getShareLiveUrl(String msgId) {
        return WEB_URL + "share/live.html?liveId=" + msgId;
    }

    /**
     * Both ids are ints, e.g. chapter 3 and question 15 end the share URL with
     * &chapterId=3&questionId=15.
     */
    public static String getShareTopicUrl(String productType, int chapterId, int questionId) {
        return WEB_URL + "share/topic.html?productType=" + productType + "&chapterId=" + chapterId
                + "&questionId=" + questionId;
    }

    public static String getUploadImageUrl() {
        return BASE_URL + "answer/uploadImage.do";
    }

    public static String getPostQuestionUrl() {
        return WEB_URL + "answer/post.html";
    }

    /**
     * Unlike the other helpers, this returns only a root-relative path that starts with a slash
     * and has no host.
     */
    public static String getAnswerBoardPath(String productType) {
        return "/answer/board.html?productType=" + productType;
    }

    /**
     * path is appended last, exactly as given, as the redirect value; e.g. a path from
     * getAnswerBoardPath ends the URL with &redirect=/answer/board.html?productType=abc.
     */
    public static String buildAutoLoginUrl(String phone, String tmDevice, String productType, String path) {
        return WEB_URL + "autoLogin.do?username=" + phone + "&meId=" + tmDevice + "&productType=" + productType
                + "&redirect=" + path;
    }

    public static String getAgentUrl() {
        return WEB_URL + "agent.html";
    }

    public static String getOrderUrl(String productType, String priceId) {
        return WEB_URL + "order.html?productType=" + productType + "&priceId=" + priceId;
    }

    public static String getTeachCastDetailUrl(String id) {
        return WEB_URL + "live/detail.html?id=" + id;
    }

    public static String getNewsDetailUrl(String productType, String newsId) {
        // News detail is served from BASE_URL as a .do endpoint, not from WEB_URL like the share
        // pages.
        return BASE_URL + "news/detail.do?productType=" + productType + "&newsId=" + newsId;
    }

    public static String getNewsFeedIdUrl(String newsId) {
        return BASE_URL + "news/feedId.do?newsId=" + newsId;
    }

    public static String getChapterInfoUrl(String productType, String chapterId) {
        return BASE_URL + "topic/chapterInfo.do?productType=" + productType + "&chapterId=" + chapterId;
    }

    public static String getCourseWareUrl(String productType) {
        return BASE_URL + "course/ware.do?productType=" + productType;
    }

    public static String getTestInfoUrl(String phone, String productType) {
        return BASE_URL + "test/info.do?username=" + phone + "&productType=" + productType;
    }

    public static String getTopicPriceUrl(String productType) {
        return BASE_URL + "topic/price.do?productType=" + productType;
    }

    /**
     * 考前押题的章节与用户是否已购买
     */
    public static String getAccurateTopicUrl(String productType, String username) {
        return BASE_URL + "topic/accurate.do?productType=" + productType + "&username=" + username;
    }

    public static String rankingUrl() {
        return BASE_URL + "test/ranking.do";
    }

    /**
     * page is an int appended as text, so page 1 ends the URL with &page=1.
     */
    public static String testPaperOverUrl(String productType, String phone, int page) {
        return BASE_URL + "test/paperOver.do?productType=" + productType + "&username=" + phone + "&page=" + page;
    }

    public static String topicFeedUrl(String questionId, int dbType) {
        return BASE_URL + "topic/feedId.do?questionId=" + questionId + "&dbType=" + dbType;
    }

    /**
     * 提交每日训练答案
     */
    public static String getSubmitDailyTrainingUrl(String productType, String testId) {
        return BASE_URL + "test/submit.do?productType=" + productType + "&testId=" + testId;
    }

    /**
     * 下载用户的答题记录
     */
    public static String getUserAnswersUrl(String phone, String zoneId, String productType, TopicMode mode) {
        // kstype comes from mode.getServerId(), so a null mode throws NullPointerException before
        // any string is returned.
        return BASE_URL + "webq/answers.do?username=" + phone + "&zoneId=" + zoneId + "&productType=" + productType
                + "&kstype=" + mode.getServerId();
    }

    /**
     * 每日训练错题
     */
    public static String getDailyTrainingWrongUrl(String productType, String phone, int count) {
        return BASE_URL + "test/dailyWrong.do?productType=" + productType + "&username=" + phone + "&count=" + count;
    }

    /**
     * 每日训练试题信息
     */
    public static String getDailyTrainingDetailUrl(String productType, String testId, String phone, int kstype) {
        // Here kstype is a raw int, unlike getUserAnswersUrl, which takes it from a TopicMode.
        return BASE_URL + "test/detail.do?productType=" + productType + "&testId=" + testId + "&username=" + phone
                + "&kstype=" + kstype;
    }

    /**
     * 章节试题统计
     */
    public static String getChapterStatUrl(int chapterId, int dbType) {
        return BASE_URL + "topic/chapterStat.do?chapterId=" + chapterId + "&dbType=" + dbType;
    }

    /**
     * 章节试题id列表
     */
    public static String getTopicIdsUrl(String productType, String bigType, String sourceType) {
        // All three selectors are strings, appended in the order productType, bigType, sourceType.
        return BASE_URL + "topic/ids.do?productType=" + productType + "&bigType=" + bigType + "&sourceType=" + sourceType;
    }
}
