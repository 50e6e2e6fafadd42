/*
 * Wraps the app's network calls in static helpers, most of which return RxJava 1 streams built on
 * the user, app, product and topic API interfaces from ApiService, with the current user name and
 * product type supplied by the NetContext base class. Several helpers subscribe on their own,
 * showing a LoadingDialog or toasts and registering the Subscription with a BaseAnalyticsActivity
 * so it is cancelled when that activity is destroyed. The wrong-topic sync chain pushes locally
 * recorded deletions first, then unsynced additions, then downloads the server list, and stops
 * with false at the first failed step. A plain HttpURLConnection multipart upload and a few
 * local-task wrappers complete the set.
 */
package com.tellenix.net;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.AnswerBoardCollectionResponse;
import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.CodeBean;
import com.tellenix.bean.LiveReservation;
import com.tellenix.bean.ProductCategory;
import com.tellenix.bean.ShareContentResponse;
import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.response.TopicWrongResponse;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.db.topic.TopicDataOperator;
import com.tellenix.db.topic.TopicWrongSetDao;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppMessage;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.reservation.TeachCastReserveCallback;
import com.tellenix.net.task.UploadVideoPlayInfoTask;
import com.tellenix.share.ShareManager;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.fragment.AnswerMainBean;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.ListUtils;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.tellenix.util.tools.DeviceUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Holds only static methods and keeps no state of its own; user name, product type, context and
 * device id all come from NetContext getters at call time.
 */
public class NetRequestManager extends NetContext {
    /**
     * Tag passed to Logger when the recommended price lookup fails.
     */
    public static final String TAG = "NetRequestManager";

    /**
     * 上传文件
     *
     * @param file      文件
     * @param RequestURL 上传地址
     */
    public static String uploadFile(File file, String RequestURL) throws IOException {
        String result = null;
        // A random UUID serves as the multipart boundary, so it is very unlikely to occur inside
        // the file bytes and end the part early.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        String CHARSET = "utf-8"; //设置编码
        DataOutputStream dos = null;
        InputStream is = null;
        try {
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 10 seconds, surfacing as an IOException that is
            // printed and rethrown.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");  //请求方式
            conn.setRequestProperty("Charset", CHARSET);  //设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // With a null file no body is written and no response is read, so the method returns
            // null.
            if (file != null) {
                /**
                 * 当文件不为空，把文件包装并且上传
                 */
                dos = new DataOutputStream(conn.getOutputStream());
                // Builds the part header: "--" plus the boundary and CRLF, then the disposition
                // with form field "upload" and the file name, then the content type, then an empty
                // line that separates headers from the raw file bytes.
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意：
                 * name里面的值为服务器端需要key   只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的   比如:abc.png
                 */
                sb.append("Content-Disposition: form-data; name=\"upload\"; filename=\"" + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // Copies the file in 1024-byte chunks; a 2500-byte file is written as 1024, 1024
                // and 452 bytes.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                // The CRLF ends the file data, and "--" boundary "--" CRLF closes the whole
                // multipart body; without the trailing "--" the form would not be terminated.
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                /**
                 * 获取响应码，然后读取响应的流
                 */
                conn.getResponseMessage();
                conn.getResponseCode();
                // Reads the response one char at a time, decoded as UTF-8, and returns it as the
                // result string.
                InputStreamReader input = new InputStreamReader(conn.getInputStream(), CHARSET);
                StringBuffer sb1 = new StringBuffer();
                int ss;
                while ((ss = input.read()) != -1) {
                    sb1.append((char) ss);
                }
                result = sb1.toString();
                System.out.println(sb1.toString());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (is != null) {
                is.close();
            }
            if (dos != null) {
                dos.close();
            }
        }
        return result;
    }

    /**
     * 根据周偏移值获取视频预约列表信息
     *
     * @param weekOffset 周偏移量，为0时不传起止时间
     * @return 对应周偏移的视频预约列表信息
     */
    public static Observable<TeachCastListBean> getCastListByWeek(int weekOffset) {
        // With a zero offset both bounds stay null and the request carries no time range.
        String start = null;
        String end = null;
        if (0 != weekOffset) {
            Calendar calendar = Calendar.getInstance();
            // Monday is made the first day of the week so that setting DAY_OF_WEEK below lands on
            // the Monday of the same week even when today is a Sunday.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);  // 设置每周开始日期（周一）
            calendar.add(Calendar.WEEK_OF_MONTH, weekOffset);  // 设置周偏移量
            // Start is Monday 01:01:00.000 of the shifted week; for example offset 1 on a
            // Wednesday moves forward seven days, then back to that week's Monday at 01:01.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 1);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            start = String.valueOf(calendar.getTimeInMillis());
            // End is the following Monday at 01:01, one week after start.
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            end = String.valueOf(calendar.getTimeInMillis());

        }
        return ApiService.appApi().getTeachCastList(getProductType(), getUsername(), start, end);
    }

    /**
     * 获取直播预约信息
     */
    public static Observable<LiveReservation> getLiveReservation(@Nullable String liveId) {
        // A null or empty live id is sent as "0".
        if (TextUtils.isEmpty(liveId)) {
            liveId = "0";
        }
        return ApiService.userApi().getLiveReservation(getUsername(), liveId, getProductType())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<CodeBean> fetchCode(String productType, int message_id,
                                                 String username, String uscField) {
        return userApi().fetchCode(productType, message_id, username, uscField);
    }

    public static Observable<List<AnswerFeedBean>> getAnswerFeeds(String userLoginName, String startFeedId) {
        // The user login name fills the customername filter and startFeedId is sent as the page
        // value; the page's res list is emitted as is and may be null.
        return getAnswerBoard(null, null, null, userLoginName, startFeedId, null, null, null, false)
                .flatMap((new Func1<AnswerBoardPageBean, Observable<List<AnswerFeedBean>>>() {
                    @Override
                    public Observable<List<AnswerFeedBean>> call(AnswerBoardPageBean answerBoardPageBean) {
                        return Observable.just(answerBoardPageBean.getRes());
                    }
                }));
    }

    public static Observable<AnswerBoardPageBean> getAnswerBoardPage(String classId, String chapterId,
                                                                     int page, int questionType) {
        // classId and chapterId filter by course and chapter (null: all of them); questionType 1 asks
        // for the selected questions only.
        return userApi().getAnswerBoardPage(getProductType(), classId, chapterId, page, 1 == questionType);
    }

    /**
     * 搜索答疑板: 问题或回复中含有关键字的问题
     */
    public static Observable<AnswerBoardPageBean> searchAnswerBoard(String keyword) {
        return userApi().searchAnswerBoard(getProductType(), keyword);
    }

    public static Observable<CodeBean> submitFeedback(String username, String feedBack,
                                                      String productType,
                                                      String feedarticleId, String customername,
                                                      String subId, String docId) {
        // Results are delivered on an IO thread, not the main thread.
        return userApi()
                .submitFeedback(productType, feedarticleId, username, subId, docId, feedBack, customername)
                .observeOn(Schedulers.io());
    }

    /**
     * 获取回帖列表
     */
    public static Observable<AnswerBoardPageBean> getAnswerBoard(String pagesize,
                                                                 String newsId,
                                                                 String forumId,
                                                                 String customername,
                                                                 String page,
                                                                 String pagehits,
                                                                 String pageloopcount,
                                                                 String pagetype,
                                                                 Boolean isbest) {
        // Each argument is forwarded in order after the current product type.
        return userApi().getAnswerBoard(getProductType(),
                pagesize, newsId, forumId, customername, page, pagehits, pageloopcount, pagetype, isbest);
    }

    public static Observable<SubmitDailyTrainResponse> submitDailyTrain(final String testId,
                                                                        String start,
                                                                        String end,
                                                                        String duration,
                                                                        final List<TopicEntity> topicEntityList) {
        String productType = getProductType();
        String username = getUsername();
        // The answer JSON is built from the entity list before the request is made, in
        // daily-training mode.
        String answer = TopicDataHelper.toAnswerJson(topicEntityList, TopicMode.DailyTrainingTest);

        // The mode is sent as the server id of the daily training mode.
        return appApi().submitDailyTrain(productType, testId, username, String.valueOf(TopicMode.DailyTrainingTest.getServerId()),
                start, end, duration, answer)
                .doOnNext(new Action1<SubmitDailyTrainResponse>() {
                    @Override
                    public void call(SubmitDailyTrainResponse submitOnlineExerciseResponse) {
                        // The save runs only on a success response and before the flatMap below,
                        // so failed submissions never reach local storage.
                        if (submitOnlineExerciseResponse.isSuccess()) { //保存答案
                            TopicDataOperator.saveTopicEntities(getContext(), topicEntityList, TopicMode.DailyTrainingTest, true);
                        }
                    }
                })
                .flatMap(new Func1<SubmitDailyTrainResponse, Observable<? extends SubmitDailyTrainResponse>>() {
                    @Override
                    public Observable<? extends SubmitDailyTrainResponse> call(SubmitDailyTrainResponse submitOnlineExerciseResponse) {
                        // A non-success response becomes an error whose message is "code:" plus
                        // the server code, so onNext sees only successful submissions.
                        return submitOnlineExerciseResponse.isSuccess() ? Observable.just(submitOnlineExerciseResponse)
                                : Observable.<SubmitDailyTrainResponse>error(new Throwable("code:" + submitOnlineExerciseResponse.getCode()));
                    }
                });
    }

    public static void requestWithLoading(@NonNull Activity activity, @NonNull TeachCastReserveCallback callback, @NonNull String message_id,
                                          @Nullable String usc_field) {
        // The dialog is shown before the request starts and is closed in doOnTerminate, which runs
        // on completion or error.
        final LoadingDialog loadingDialog = LoadingDialog.show(activity);
        String username = getUsername();
        // An empty or null usc_field is sent as "0".
        if (TextUtils.isEmpty(usc_field)) {
            usc_field = "0";
        }
        // The request runs on an IO thread, and the callback receives its result on the main
        // thread.
        Subscription subscription = ApiService.userApi().reserveLive(username, message_id, usc_field).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(callback);
        // Only a BaseAnalyticsActivity gets the subscription cancelled on destroy; for other
        // activities the request runs to the end.
        if (activity instanceof BaseAnalyticsActivity) {
            ((BaseAnalyticsActivity) activity).getOnDestoryCencelHelper().add(subscription);
        }
    }

    public static void submitWithLoading(Context context, String user_id) {
        // The dialog is closed in doOnTerminate, once the request completes or fails.
        final LoadingDialog loadingDialog = LoadingDialog.show(context);
        String username = getUsername();
        String product_type = getProductType();
        // The subscription is not kept, so nothing cancels it if the calling screen goes away.
        appApi().submitUserId(username, product_type, user_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(new SimpleSubscriber<Code>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showUploadFailed();
                    }

                    @Override
                    public void onNext(Code code) {
                        // A response with a non-success code shows the same failure toast as a
                        // network error.
                        if (!code.isSuccess()) {
                            showUploadFailed();
                        }
                    }

                    private void showUploadFailed() {
                        ToastUtil.show("上传失败", true);

                    }
                });
    }

    public static void shareLive(@NonNull final FragmentActivity activity, String msgId, String shareDetail) {
        // The route string keys the share callback; for msgId 42 it is "shareLive?liveId=42".
        String route = "shareLive" + "?liveId=" + msgId;
        // The listener is registered under the route before share is called, so it is in place
        // when the share result comes back for that same route.
        ShareManager.getInstance(getContext()).addCallback(route, new ShareManager.ShareListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                final LoadingDialog loadingDialog = LoadingDialog.show(activity);
                // After a completed share, the live reservation request is sent with a null id and
                // therefore with live id "0"; its ret value drives the toast.
                Subscription subscription = getLiveReservation(null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                loadingDialog.dismiss();
                            }
                        })
                        .subscribe(new SimpleSubscriber<LiveReservation>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                ToastUtil.show("分享记录上传失败", Toast.LENGTH_SHORT);

                            }

                            @Override
                            public void onNext(LiveReservation liveReservation) {
                                // Only ret "200" counts as success; any other value, including
                                // null, shows the failure toast.
                                if ("200".equals(liveReservation.getRet())) {
                                    ToastUtil.show("分享记录上传成功", Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtil.show("分享记录上传失败", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                // The follow-up request is tied to the activity's destroy handling when it is a
                // BaseAnalyticsActivity.
                if (activity instanceof BaseAnalyticsActivity) {
                    ((BaseAnalyticsActivity) activity).getOnDestoryCencelHelper().add(subscription);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.show("分享失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.show("分享取消", Toast.LENGTH_SHORT);

            }
        });
        // Shares the live page URL built from msgId, with empty strings for the remaining text
        // fields.
        ShareManager.getInstance(getContext()).share(activity, route, shareDetail, "", ApiUrls.getShareLiveUrl(msgId), "", null);

    }

    /**
     * 上传试题的分享记录（分享次数用于解锁试题）
     */
    public static void recordShare(@NonNull FragmentActivity activity, final String topicItemId) {
        // Without a login nothing is sent and no toast is shown.
        if (!getUserInfo().hasLogin()) {
            return;
        }
        Subscription subscription = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form posts the product type and the topic item id as chapterId to the
                // share-count URL for the current user.
                FormBody.Builder formBody = new FormBody.Builder()
                        .add("productType", getProductType())
                        .add("chapterId", topicItemId);
                // The blocking post runs inside fromCallable, so it only starts on subscription
                // and runs on the IO scheduler.
                return Code.isSuccess(CacheManager.getInstance().post(ApiUrls.getAddShareCountUrl(getUsername()), formBody));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtil.show("分享记录上传失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(Boolean recorded) {
                        ToastUtil.show(recorded ? "分享记录上传成功" : "分享记录上传失败", Toast.LENGTH_SHORT);
                    }
                });
        // The subscription is cancelled on destroy only for a BaseAnalyticsActivity.
        if (activity instanceof BaseAnalyticsActivity) {
            ((BaseAnalyticsActivity) activity).getOnDestoryCencelHelper().add(subscription);
        }
    }

    public static Observable<TeachCastListBean> getCastListWithPrice(int weekOffset) {
        Observable<TeachCastListBean> castList = getCastListByWeek(weekOffset);
        Observable<String> recommendPriceId = getRecommendPriceId();

        // zipWith pairs the first cast list with the first price id; getRecommendPriceId turns its
        // own errors into null, so a failed price lookup still yields a cast list with a null
        // recommended price id.
        return castList.zipWith(recommendPriceId, new Func2<TeachCastListBean, String, TeachCastListBean>() {
            @Override
            public TeachCastListBean call(TeachCastListBean teachCastListBean, String s) {
                teachCastListBean.setRecommendPriceId(s);
                return teachCastListBean;
            }
        });
    }

    /**
     * 获取分享内容
     *
     * @return 分享内容
     */
    public static Observable<ShareContentResponse> getShareContent(@NonNull String msgId) {
        return userApi().getShareContent(msgId, getProductType());
    }

    public static Observable<Code> queryCode(String appLoginName, String uscField) {
        return appApi().queryLiveCode(appLoginName, uscField);
    }

    public static Observable<AnswerFeedBean> getAnswerFeedItems(String startFeedId) {
        return getAnswerBoard(null, null, null, null, startFeedId, null, null, null, false)
                .map(new Func1<AnswerBoardPageBean, List<AnswerFeedBean>>() {
                    @Override
                    public List<AnswerFeedBean> call(AnswerBoardPageBean answerBoardPageBean) {
                        // A null res list is replaced by an empty one so that Observable.from
                        // below gets a list to iterate; an empty list completes without emitting
                        // items.
                        List<AnswerFeedBean> res = answerBoardPageBean.getRes();

                        return res == null ? new ArrayList<AnswerFeedBean>() : res;
                    }
                })
                .flatMap(new Func1<List<AnswerFeedBean>, Observable<AnswerFeedBean>>() {
                    @Override
                    public Observable<AnswerFeedBean> call(List<AnswerFeedBean> answerFeedBeen) {
                        // Each feed in the page is emitted as a separate item.
                        return Observable.from(answerFeedBeen);
                    }
                });
    }

    public static Single<Boolean> checkCodeSuccess(int feedId) {
        return userApi().collectFeed(getUsername(), getProductType(), feedId)
                .map(new Func1<JsonObject, Boolean>() {
                    @Override
                    public Boolean call(JsonObject jsonObject) {
                        // Success means the code field equals "200"; a response without a code
                        // field makes getAsString fail, and the Single ends in error.
                        JsonElement code = jsonObject.get("code");
                        return TextUtils.equals(code.getAsString(), "200");
                    }
                });
    }

    public static Observable<List<AnswerFeedBean>> getAnswerFeedsByQuestion(String newsId) {
        // Only the newsId filter is set, so the page holds the replies to that one question; res
        // is passed on unchanged and may be null.
        return getAnswerBoard(null, newsId, null, null, null, null, null, null, false)
                .flatMap((new Func1<AnswerBoardPageBean, Observable<List<AnswerFeedBean>>>() {
                    @Override
                    public Observable<List<AnswerFeedBean>> call(AnswerBoardPageBean answerBoardPageBean) {
                        return Observable.just(answerBoardPageBean.getRes());
                    }
                }));
    }

    public static Single<Boolean> checkDeleteSuccess(int feedId) {
        return userApi().deleteFeed(getUsername(), getProductType(), feedId)
                .map(new Func1<JsonObject, Boolean>() {
                    @Override
                    public Boolean call(JsonObject jsonObject) {
                        // Same check as in checkCodeSuccess: true only when the code field reads
                        // "200".
                        JsonElement code = jsonObject.get("code");
                        return TextUtils.equals(code.getAsString(), "200");
                    }
                });
    }

    public static Single<Boolean> isInCollection(final int feedId) {
        return userApi().getCollections(getUsername(), getProductType())
                .map(new Func1<AnswerBoardCollectionResponse, Boolean>() {
                    @Override
                    public Boolean call(AnswerBoardCollectionResponse answerBoardCollectionResponse) {
                        // False when the response or its res list is null; otherwise true only
                        // when the list contains feedId.
                        boolean haveCollected = null != answerBoardCollectionResponse
                                && null != answerBoardCollectionResponse.getRes()
                                && answerBoardCollectionResponse.getRes().contains(feedId);
                        return haveCollected;
                    }
                });
    }

    public static Observable<CodeBean> fetchCodeById(int message_id) {
        // Results are delivered on an IO thread.
        return userApi().fetchCodeById(getUsername(), message_id)
                .observeOn(Schedulers.io());
    }

    /**
     * 获取直播推荐价格id，失败时为null
     */
    public static Observable<String> getRecommendPriceId() {
        return ApiService.appApi()
                .getRecommendPriceIds(getUsername())
                .onErrorReturn(new Func1<Throwable, JsonObject>() {
                    @Override
                    public JsonObject call(Throwable throwable) {
                        Logger.e(TAG, throwable);
                        return null;
                    }
                })
                .map(new Func1<JsonObject, String>() {
                    @Override
                    public String call(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            // The price id is read from the field named by the current product
                            // type; if the response has "X": 12 and the product type is "X", the
                            // result is "12", and a missing field gives null.
                            JsonElement promotionId = jsonObject.get(getProductType());
                            if (promotionId != null) {
                                return promotionId.getAsString();
                            }

                        }
                        return null;
                    }
                });
    }

    public static Observable<List<ProductCategory>> getProductCategories() {
        // The product type string is fixed here and does not depend on the current product.
        return ApiService.productApi().getProductCategories("SCZHONGYIZHULI").subscribeOn(Schedulers.io());
    }

    public static Observable<List<AppMessage>> getRecentMessages() {
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int, so the request asks for
        // messages since exactly seven days before now.
        return ApiService.appApi().getMessages(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000, AppProductManager.getCurrentProduct().getProductType(), UserInfo.getInstance().getUsername());
    }

    public static Observable<Boolean> syncRedoWrongs() {
        // An empty id list with the "all" flag asks the server to delete every wrong topic for
        // this user and product.
        return ApiService.topicApi().deleteWrongTopics(getUsername(), getProductType(), "", "all")
                .subscribeOn(Schedulers.io())
                .map(new Func1<Code, Boolean>() {
                    @Override
                    public Boolean call(Code code) {
                        return code != null && code.isSuccess();
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // 重置本地错题集
                        if (aBoolean) {
                            // On success the local wrong-topic set and the redo-wrong answer
                            // records are both cleared; this runs on the IO thread before results
                            // move to the main thread.
                            TopicWrongSetDao.clearAll();
                            TopicDataOperator.deleteDoTopicInfoByMode(TopicMode.RedoWrong);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 执行错题本同步，包括添加错题、删除错题
     *
     * @return 同步是否成功
     */
    public static Observable<Boolean> syncWrongTopics() {
        // Deletions are pushed before additions, and a failed deletion step stops the chain with
        // false without attempting the upload.
        return syncSavedIds()
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return aBoolean ? syncWrongTopicList() : Observable.just(false);
                    }
                });
    }

    public static Observable<Boolean> syncAll() {
        return syncWrongTopics()
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final Boolean aBoolean) {
                        // The server list is downloaded only after local deletions and additions
                        // have reached the server, so the download already includes them.
                        return aBoolean ? downloadWrongTopics() : Observable.just(false);
                    }
                });
    }


    public static Observable<Boolean> syncSavedIds() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The DAO is queried on the subscribing thread, since no scheduler is set here;
                // ids are comma-joined, for example 3 and 7 become "3,7".
                String join = StringUtils.join(TopicWrongSetDao.queryUnsyncedDeletedIds(), ',');
                subscriber.onNext(join);
                subscriber.onCompleted();
            }
        }).switchMap(new Func1<String, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(final String ids) {
                // With nothing pending, true is emitted without a request.
                if (StringUtils.isEmpty(ids)) {
                    return Observable.just(true);
                }
                return ApiService.topicApi().deleteWrongTopics(getUsername(), getProductType(), ids, null)
                        .map(new Func1<Code, Boolean>() {
                            @Override
                            public Boolean call(Code code) {
                                return code != null && code.isSuccess();
                            }
                        }).doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    // Only the ids that were sent are marked synced, and only when
                                    // the server reports success; on failure they stay pending for
                                    // the next sync.
                                    TopicWrongSetDao.markSynced(ids);
                                }
                            }
                        });
            }
        });
    }

    public static Observable<Boolean> syncWrongTopicList() {
        return Observable.create(new Observable.OnSubscribe<List<TopicWrongResponse.TopicWrongItem>>() {
            @Override
            public void call(Subscriber<? super List<TopicWrongResponse.TopicWrongItem>> subscriber) {
                // The unsynced list is read on the subscribing thread when subscribed.
                List<TopicWrongResponse.TopicWrongItem> unsyncedList = TopicWrongSetDao.queryUnsynced();
                subscriber.onNext(unsyncedList);
                subscriber.onCompleted();
            }
        }).switchMap(new Func1<List<TopicWrongResponse.TopicWrongItem>, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(final List<TopicWrongResponse.TopicWrongItem> itemList) {
                if (ListUtils.isEmpty(itemList)) {
                    return Observable.just(true);
                }

                // Ids are collected before the upload so the same set can be marked synced
                // afterwards.
                final List<String> ids = new ArrayList<>();
                for (TopicWrongResponse.TopicWrongItem item : itemList) {
                    ids.add(String.valueOf(item.id));
                }

                // All pending items are sent in one request as a Gson JSON array, with the user
                // name, device id and product type.
                return ApiService.userApi().uploadWrongTopics(getUsername(), getTmDevice(), getProductType(), new Gson().toJson(itemList))
                        .map(new Func1<Code, Boolean>() {
                            @Override
                            public Boolean call(Code code) {
                                // Success here is a numeric code of exactly 200.
                                return code != null && code.getCode() == 200;
                            }
                        })
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    // The uploaded ids are marked synced as one comma-joined
                                    // string; if the upload fails they stay unsynced.
                                    TopicWrongSetDao.markSynced(StringUtils.join(ids, ','));
                                }
                            }
                        });
            }
        });
    }

    public static Observable<Boolean> downloadWrongTopics() {
        return userApi().getWrongTopics(getUsername(), getTmDevice(), getProductType())
                .map(new Func1<TopicWrongResponse, Boolean>() {
                    @Override
                    public Boolean call(TopicWrongResponse item) {
                        // A null response or any code other than 200 gives false and leaves local
                        // data unchanged.
                        if (item == null || item.code != 200) {
                            return false;
                        }

                        // A success with a null wrongs list still gives true but changes nothing
                        // locally.
                        if (item.wrongs != null) {
                            TopicWrongSetDao.syncFromServer(item.wrongs);
                        }

                        return true;
                    }
                });
    }

    public static Observable<Boolean> checkConnectivity() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Network availability is read anew on each subscription, not when the Observable
                // is created.
                subscriber.onNext(DeviceUtil.isNetworkAvailable());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 上传视频播放记录，结果不小于0时为true
     */
    public static Observable<Boolean> isDeviceReady() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The upload runs synchronously on the subscribing thread each time the stream is
                // subscribed.
                boolean deviceReady = new UploadVideoPlayInfoTask().uploadVideoPlayInfos() >= 0;
                subscriber.onNext(deviceReady);
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<Boolean> isTopicsCached() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Submits the unsynced local answers on the subscribing thread and emits whether
                // that submission succeeded.
                boolean isTopicsSuccess = TopicDataHelper.submitUnsyncedAnswers(getContext());
                subscriber.onNext(isTopicsSuccess);
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<AnswerMainBean> getAnswerMain() {

        // Results are delivered on an IO thread.
        return userApi().getAnswerMain(getProductType(), getUsername()).observeOn(Schedulers.io());
    }
}
