/*
 * Declares the app's HTTP endpoints as Retrofit interfaces and hands out implementations of them
 * through static factory methods. Each factory calls create, which builds a Retrofit against
 * ApiUrls.BASE_URL and returns a proxy for the requested interface, so every factory call yields a
 * fresh proxy rather than a cached one. Methods returning Observable or Single go through the
 * RxJava adapter and subscribe on the io scheduler. Methods returning Call are left for the caller
 * to execute or enqueue.
 */
package com.tellenix.net.api;

import com.google.gson.JsonObject;
import com.tellenix.bean.NewsSearchBean;
import com.tellenix.bean.AnswerBoardCollectionResponse;
import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.CodeBean;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.LiveLessonRole;
import com.tellenix.bean.LiveReservation;
import com.tellenix.bean.LuckyBean;
import com.tellenix.bean.ProductCategory;
import com.tellenix.bean.ShareContentResponse;
import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.TimeCodeResult;
import com.tellenix.bean.VersionBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.VideoPlayInfoFromServer;
import com.tellenix.bean.response.TopicWrongResponse;
import com.tellenix.global.AppComponent;
import com.tellenix.global.AppMessage;
import com.tellenix.ui.fragment.AnswerMainBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Retrofit接口，全部发往 {@link ApiUrls#BASE_URL}
 */
public class ApiService {

    /**
     * Retrofit only generates the proxy here; no request is sent until a returned Observable or
     * Single is subscribed or a returned Call is executed. The io scheduler factory makes each Rx
     * request subscribe on Schedulers.io(), so results arrive off the main thread and callers must
     * switch threads before touching views.
     */
    private static <T> T create(Class<T> service) {
        // Each call builds its Retrofit from the app's shared builder (one OkHttpClient, Gson).
        return AppComponent.getInstance().getRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .baseUrl(ApiUrls.BASE_URL)
                .build()
                .create(service);
    }

    /**
     * Each factory below is a thin wrapper over create; the returned proxy can be kept and reused,
     * since it holds no per-request state.
     */
    public static AppApi appApi() {
        return create(AppApi.class);
    }

    public static UserApi userApi() {
        return create(UserApi.class);
    }

    public static TopicApi topicApi() {
        return create(TopicApi.class);
    }

    public static ProductApi productApi() {
        return create(ProductApi.class);
    }

    /**
     * Both this and uploadVideoPlayInfoService return the same VideoPlayInfoApi interface; the
     * method name only signals which of its two calls the caller intends to use.
     */
    public static VideoPlayInfoApi obtainVideoPlayInfoService() {
        return create(VideoPlayInfoApi.class);
    }

    public static VideoPlayInfoApi uploadVideoPlayInfoService() {
        return create(VideoPlayInfoApi.class);
    }

    /**
     * Despite its name, this returns a new InstanceApi proxy on each call, not a shared instance.
     */
    public static InstanceApi getInstance() {
        return create(InstanceApi.class);
    }

    public static Service getService() {
        return create(Service.class);
    }

    /**
     * getVideoHomePage and getVideoApi both build a VideoApi proxy; either one gives access to all
     * three of its endpoints.
     */
    public static VideoApi getVideoHomePage() {
        return create(VideoApi.class);
    }

    public static VideoApi getVideoApi() {
        return create(VideoApi.class);
    }

    public static LuckyBuyApi getLuckyBuyApi() {
        return create(LuckyBuyApi.class);
    }

    public interface LuckyBuyApi {
        /**
         * These paths begin with a slash, which Retrofit resolves from the host root. That matches
         * BASE_URL because its path is just a slash, but a base URL with a deeper path would have
         * that path dropped.
         */
        @GET("/luckyBuy/detail.do")
        Observable<LuckyBean> getLuckyBuyDetail(@Query("eventId") int eventId, @Query("stageNo") int stageNo);
    }

    public interface AppApi {
        /**
         * All four values go out as query parameters; Retrofit leaves out any that are null, so a
         * null start or end drops that parameter instead of sending the text null.
         */
        @GET("/live/timeTable.do")
        Observable<TeachCastListBean> getTeachCastList(@Query("productType") String productType,
                                                       @Query("username") String username,
                                                       @Query("start") String start,
                                                       @Query("end") String end);

        /**
         * The reply is kept as a raw JsonObject, so the caller reads its fields by name.
         */
        @GET("/live/recommendPrice.do")
        Observable<JsonObject> getRecommendPriceIds(@Query("username") String username);

        /**
         * FormUrlEncoded sends the Field values as an application/x-www-form-urlencoded body;
         * every field here is a String, so the caller must format times and the duration first.
         */
        @FormUrlEncoded
        @POST("/test/submitDaily.do")
        Observable<SubmitDailyTrainResponse> submitDailyTrain(@Field("productType") String productType,
                                                              @Field("testId") String testId,
                                                              @Field("username") String username,
                                                              @Field("kstype") String kstype,
                                                              @Field("startTime") String start,
                                                              @Field("endTime") String end,
                                                              @Field("duration") String duration,
                                                              @Field("answer") String answer);

        @FormUrlEncoded
        @POST("/mobileUser/submitUserId.do")
        Observable<Code> submitUserId(@Field("username") String username,
                                      @Field("productType") String productType,
                                      @Field("userId") String userId);

        /**
         * The long since value is written as its decimal digits, e.g. 1500 becomes since=1500; the
         * JSON array in the reply is read as a list of AppMessage.
         */
        @GET("/message/recent.do")
        Observable<List<AppMessage>> getMessages(@Query("since") long sinceMillis,
                                                 @Query("productType") String productType,
                                                 @Query("username") String username);

        @GET("/live/queryCode.do")
        Observable<Code> queryLiveCode(@Query("appLoginName") String appLoginName,
                                       @Query("uscField") String uscField);
    }

    public interface UserApi {
        /**
         * Reading a reservation is a GET keyed by liveId, while reserveLive below posts a
         * messageId instead; both yield a LiveReservation.
         */
        @GET("/live/reservation.do")
        Observable<LiveReservation> getLiveReservation(@Query("username") String username,
                                                       @Query("liveId") String liveId,
                                                       @Query("productType") String productType);

        @FormUrlEncoded
        @POST("/live/insertliveapt.do")
        Observable<LiveReservation> reserveLive(@Field("username") String username,
                                                @Field("messageId") String messageId,
                                                @Field("uscField") String uscField);

        @FormUrlEncoded
        @POST("/answer/ask.do")
        Observable<CodeBean> fetchCode(@Field("productType") String productType,
                                       @Field("messageId") int messageId,
                                       @Field("username") String username,
                                       @Field("uscField") String uscField);

        /**
         * Seven string fields form the body; any that is null is left out of the form.
         */
        @FormUrlEncoded
        @POST("/answer/feedback.do")
        Observable<CodeBean> submitFeedback(@Field("productType") String productType,
                                            @Field("feedarticleId") String feedarticleId,
                                            @Field("username") String username,
                                            @Field("subId") String subId,
                                            @Field("docId") String docId,
                                            @Field("feedBack") String feedBack,
                                            @Field("customername") String customername);

        /**
         * This method and getAnswerBoardPage query the same path with different parameter sets:
         * this one sends paging values as strings, and the next sends page as an int along with
         * class and chapter ids. isbest is a Boolean, so null drops the parameter, while true or
         * false sends that word.
         */
        @GET("/answer/board.do")
        Observable<AnswerBoardPageBean> getAnswerBoard(@Query("productType") String productType,
                                                       @Query("pagesize") String pagesize,
                                                       @Query("newsId") String newsId,
                                                       @Query("forumId") String forumId,
                                                       @Query("customername") String customername,
                                                       @Query("page") String page,
                                                       @Query("pagehits") String pagehits,
                                                       @Query("pageloopcount") String pageloopcount,
                                                       @Query("pagetype") String pagetype,
                                                       @Query("isbest") Boolean isbest);

        @GET("/answer/board.do")
        Observable<AnswerBoardPageBean> getAnswerBoardPage(@Query("productType") String productType,
                                                           @Query("classId") String classId,
                                                           @Query("chapterId") String chapterId,
                                                           @Query("page") int page,
                                                           @Query("isbest") Boolean isbest);

        @GET("/answer/search.do")
        Observable<AnswerBoardPageBean> searchAnswerBoard(@Query("productType") String productType,
                                                          @Query("keyword") String keyword);

        /**
         * The Java parameter msgId goes out under the query name tag.
         */
        @GET("/share/content.do")
        Observable<ShareContentResponse> getShareContent(@Query("tag") String msgId,
                                                         @Query("productType") String productType);

        /**
         * collectFeed and deleteFeed return Single, which emits one value or an error rather than
         * a stream; the raw JsonObject is left for the caller to read.
         */
        @FormUrlEncoded
        @POST("/answer/collect.do")
        Single<JsonObject> collectFeed(@Field("username") String username,
                                       @Field("productType") String productType,
                                       @Field("feedId") int feedId);

        @FormUrlEncoded
        @POST("/answer/delete.do")
        Single<JsonObject> deleteFeed(@Field("username") String username,
                                      @Field("productType") String productType,
                                      @Field("feedId") int feedId);

        @GET("/answer/collections.do")
        Single<AnswerBoardCollectionResponse> getCollections(@Query("username") String username,
                                                            @Query("productType") String productType);

        /**
         * Posts to the deleteMine endpoint with the user and message id and reads the reply as
         * CodeBean.
         */
        @FormUrlEncoded
        @POST("/answer/deleteMine.do")
        Observable<CodeBean> fetchCodeById(@Field("username") String username,
                                           @Field("messageId") int messageId);

        /**
         * The device parameter is named tmDevice in Java but sent as meId; the wrong topics travel
         * as one JSON string in the wrongs field, so the caller must serialize the list first.
         */
        @FormUrlEncoded
        @POST("/wrong/upload.do")
        Observable<Code> uploadWrongTopics(@Field("username") String username,
                                           @Field("meId") String tmDevice,
                                           @Field("productType") String productType,
                                           @Field("wrongs") String json);

        @GET("/wrong/list.do")
        Observable<TopicWrongResponse> getWrongTopics(@Query("username") String username,
                                                      @Query("meId") String tmDevice,
                                                      @Query("productType") String productType);

        @GET("/answer/main.do")
        Observable<AnswerMainBean> getAnswerMain(@Query("productType") String productType,
                                                 @Query("username") String username);
    }

    public interface TopicApi {
        /**
         * ids and all are both strings, so the caller decides how a list of ids and the all flag
         * are written.
         */
        @FormUrlEncoded
        @POST("/wrong/delete.do")
        Observable<Code> deleteWrongTopics(@Field("username") String username,
                                           @Field("productType") String productType,
                                           @Field("ids") String ids,
                                           @Field("all") String all);
    }

    public interface ProductApi {
        @GET("/product/categories.do")
        Observable<List<ProductCategory>> getProductCategories(@Query("productType") String productType);
    }

    public interface VideoPlayInfoApi {
        /**
         * Call is a one-shot request: run it with execute off the main thread or with enqueue, and
         * clone it to send it again, because a Call can run only once.
         */
        @GET("/video/playInfo.do")
        Call<VideoPlayInfoFromServer> obtainVideoPlayInfo(@Query("username") String username,
                                                          @Query("meId") String tmDevice,
                                                          @Query("productType") String productType,
                                                          @Query("time") String timeStamp);

        /**
         * playInfos carries a JSON string built by the caller; the TimeCodeResult reply comes back
         * through the same Call rules as above.
         */
        @FormUrlEncoded
        @POST("/video/uploadPlayInfo.do")
        Call<TimeCodeResult> uploadVideoPlayInfo(@Field("username") String username,
                                                 @Field("meId") String tmDevice,
                                                 @Field("productType") String productType,
                                                 @Field("playInfos") String json);
    }

    public interface InstanceApi {
        /**
         * The same home page path is also reachable through VideoApi, which returns an Observable
         * and sends a Cache-Control header; this variant returns a Call without that header.
         */
        @GET("/video/homePage.do")
        Call<VideoHomePageBean> getVideoHomePage(@Query("productType") String productType,
                                                 @Query("username") String username);

        /**
         * The two checkVersion overloads hit one path, and Java picks between them by argument
         * count. Only the second adds versionCode, e.g. checkVersion(type, 42) sends
         * versionCode=42.
         */
        @GET("/app/checkVersion.do")
        Observable<VersionBean> checkVersion(@Query("productType") String originProductType);

        @GET("/app/checkVersion.do")
        Observable<VersionBean> checkVersion(@Query("productType") String originProductType,
                                             @Query("versionCode") int versionCode);
    }

    public interface Service {
        @GET("/live/lessonRole.do")
        Observable<LiveLessonRole> getLiveLessonRole(@Query("username") String username,
                                                     @Query("courseId") String courseId,
                                                     @Query("mobile") String mobile,
                                                     @Query("productType") String productType);

        /**
         * The phone argument is sent under the query name username; page is an int, so unlike the
         * string parameters it cannot be left out.
         */
        @GET("/news/search.do")
        Call<NewsSearchBean> search(@Query("productType") String productType,
                                    @Query("keyword") String keyword,
                                    @Query("username") String phone,
                                    @Query("channelId") String channelId,
                                    @Query("page") int page);

        /**
         * The Cache-Control value is sent as a request header on this call only; passing null
         * leaves the header out.
         */
        @GET("/course/shoppingGuide.do")
        Observable<CourseShoppingGuideBean> getCourseShoppingGuide(@Query("courseId") String courseId,
                                                                   @Query("username") String username,
                                                                   @Header("Cache-Control") String cacheControl);

        @GET("/topic/extractChapter.do")
        Call<ExtractModeChapterInfoBean> getExtractChapterInfo(@Query("productType") String productType,
                                                               @Query("username") String username,
                                                               @Query("chapterId") String chapterId,
                                                               @Query("classId") String classId);
    }

    public interface VideoApi {
        /**
         * queryVideoHomePage and getVideoHomePage are identical in path, parameters and header, so
         * either can be called with the same effect.
         */
        @GET("/video/homePage.do")
        Observable<VideoHomePageBean> queryVideoHomePage(@Query("productType") String productType,
                                                         @Query("username") String username,
                                                         @Header("Cache-Control") String cacheControl);

        @GET("/video/homePage.do")
        Observable<VideoHomePageBean> getVideoHomePage(@Query("productType") String productType,
                                                       @Query("username") String username,
                                                       @Header("Cache-Control") String cacheControl);

        @GET("/video/classMap.do")
        Observable<ClassMapBean> getClassMap(@Query("productType") String productType);
    }
}
