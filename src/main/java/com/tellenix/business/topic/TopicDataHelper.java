/*
 * Moves answer and progress data between the server, the local database (through TopicDataOperator
 * and DbHelper) and the topic screens. Submissions build a form body and post it through
 * CacheManager. Their finally block then writes the answers locally, marked synced only when the
 * server reports success. Downloads refuse to write server answers while unsynced local rows exist
 * for the same tag and mode. The load methods share one pattern: read the latest saved progress
 * JSON for a mode, usually with a zone id, parse it, and fall back to a fresh info object built
 * from the door bell. Every method except uploadZoneAnswers makes its CacheManager and database
 * calls on the calling thread and uses their return values directly.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.Code;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.doorbell.topic.NetRankTopicDoorBell;
import com.tellenix.bean.doorbell.topic.SeekPstAndChSourceTDoorBell;
import com.tellenix.bean.topic.DailyTraningTestInfo;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.DailyTrainingWrongSetInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.bean.topicInfo.LookUpNotesInfo;
import com.tellenix.bean.topicInfo.PracticeInfo;
import com.tellenix.bean.topicInfo.RedoWrongInfo;
import com.tellenix.bean.topicInfo.ReviewCollectionInfo;
import com.tellenix.bean.topicInfo.ViewRankInfo;
import com.tellenix.business.PageSetRepository;
import com.tellenix.db.DbHelper;
import com.tellenix.db.topic.TopicDataOperator;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.zone.ZoneInfo;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.JsonUtil;
import com.tellenix.util.ListUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.ThreadUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据操作相关帮助类. 1. 刷新加载数据 2. 加载自己的本地数据 3. 上传自己的本地数据 4. 数据保存
 */
public class TopicDataHelper {
    private static final String TAG = "TopicDataHelper";

    /**
     * 提交每日训练
     */
    @StringRes
    public static int submitDailyTraining(Context context, String testId,
                                          List<TopicEntity> answers, DailyTrainingItemBean dailyTrainingItemBean) {
        // The bean supplies begin time, end time and duration, and the duration is passed on
        // unchanged to submitAnswers, which multiplies it by 60,000 as minutes.
        return submitAnswers(context, testId, answers,
                TopicMode.DailyTrainingTest, dailyTrainingItemBean.getBeginTime(),
                dailyTrainingItemBean.getEndTime(), dailyTrainingItemBean.getDuration());
    }


    /**
     * 提交提取考点
     */
    @StringRes
    public static int submitExtractMode(Context context, String testId,
                                        List<TopicEntity> answers, ExtractModeInfo extractModeInfo) {
        // 5000 reaches submitAnswers as minutes and is multiplied by 60,000, so the cap is
        // 300,000,000 ms; below that cap the elapsed end minus begin time is what gets sent.
        long duration = 5 * 1000L;

        return submitAnswers(context, testId, answers,
                TopicMode.ExtractMode, extractModeInfo.getBeginTime(),
                extractModeInfo.getEndTime(), duration);
    }


    /**
     * 提交考试
     *
     * @param testId       考试名称Id
     * @param answers      考试结果
     * @param mode         考试的方式，如每日练习等
     * @param startTime    开始时间
     * @param finishedTime 完成时间
     * @param duration     时长限制(分钟)
     * @return 提交结果的文字资源id
     */
    @StringRes
    public static int submitAnswers(Context context, String testId,
                                    List<TopicEntity> answers, TopicMode mode, long startTime, long finishedTime, long duration) {
        // Starting at false means that if building the URL or body throws, the finally block still
        // stores the answers, but as unsynced local data.
        boolean bSaveTest = false;
        // Stays the result whenever the post throws or the response is empty.
        int nResultCode = R.string.dt_nocode;
        // 现在都是针对每日训练来的
        try {
            String url = ApiUrls.getSubmitDailyTrainingUrl(EverStarApplication.getAppProduct().getProductType(), testId);
            // Caps the reported time at the duration limit, e.g. duration 30, start 0, finish
            // 1,200,000 gives min(1,800,000, 1,200,000) = 1,200,000 ms, sent below as 1200
            // seconds.
            long minutesReal = Math.min(duration * 60 * 1000, finishedTime - startTime);
            FormBody.Builder body = new FormBody.Builder()
                    .add("testId", testId)
                    .add("username", EverStarApplication.getUserInfo().getPhoneNum())
                    .add("productType", EverStarApplication.getAppProduct().getProductType())
                    .add("beginTime", startTime + "")
                    .add("endTime", finishedTime + "")
                    .add("duration", (minutesReal / 1000) + "")
                    .add("answers", toAnswerJson(answers, mode));

            String result = CacheManager.getInstance().post(url, body.build());
            // This value is overwritten a few lines down by the result-code comparison, so once
            // the post returns, only equality with dt_code1_success decides the synced flag.
            bSaveTest = Code.isSuccess(result);
            if (TextUtils.isEmpty(result)) {
                nResultCode = R.string.dt_nocode;
            } else {
                // Code maps the server response to a string resource id, which is also this
                // method's return value.
                nResultCode = Code.convertCode4DailryTraning(result);
            }

            if (nResultCode == R.string.dt_code1_success) {
                bSaveTest = true;
            } else {
                bSaveTest = false;
            }
            Logger.d("submitDailyTrain", "result:" + result);
        } catch (Exception e) {
            // When an exception is thrown, the return value stays dt_nocode, and bSaveTest keeps
            // whatever value it had reached.
            Logger.e(TAG, e);
        } finally {
            // 如果不提提交或者提交不成功，都只标记为本地数据
            // 注意bSaveTest的其初始化值
            TopicDataOperator.saveTopicEntities(context, answers, mode, bSaveTest);
        }
        return nResultCode;
    }

    /**
     * 下载服务器学员历史答案数据.并储存到本地. 这个过程中一定会先获取本地数据，如果还有没有同步的本地答案数据，则直接中断执行.
     *
     * @param topicTypeTag  题目类别，chapterId,classId,dailyTrainingId
     * @param topicModeEnum 做题模式，章节练习，每日训练等
     * @return 下载处理的记录行数, 有未同步的本地数据时为0
     */
    public static long downloadUserAnswers(Context context,
                                           String topicTypeTag, TopicMode topicModeEnum) {

        long downloadedRowCount = 0;
        // A logged-out user or a missing network returns 0 without touching the database.
        if (!EverStarApplication.getUserInfo().hasLogin()) {
            return 0;
        }
        try {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                return 0;
            }
            // Any unsynced local row for this tag and mode stops the download, so server answers
            // are only written once local changes have been sent.
            int dontSyncCounts = TopicDataOperator.countUnsynced(context, topicTypeTag, topicModeEnum);

            Logger.d("downloadUserAnswer", "dontSyncCounts:" + dontSyncCounts);
            // 2.有数据未同步，直接返回
            if (dontSyncCounts != 0) {
                return 0;
            }

            // 3.请求网络
            String url = ApiUrls.getUserAnswersUrl(
                    EverStarApplication.getUserInfo().getPhoneNum(), topicTypeTag, EverStarApplication.getAppProduct().getProductType(),
                    topicModeEnum);
            // NetFirst asks CacheManager to try the network first; an empty string from it ends
            // with 0.
            String result = CacheManager.getInstance().load(CacheManager.CachePolicy.NetFirst, url);
            if (TextUtils.isEmpty(result)) {
                return 0;
            }

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<AnswerBean> type, which
            // erasure would otherwise lose, so Gson can build AnswerBean elements.
            Type type = new TypeToken<List<AnswerBean>>() {
            }.getType();
            // Gson builds an ArrayList for a List target by default, which is why the assignment
            // to ArrayList works.
            ArrayList<AnswerBean> answerBeans = gson.fromJson(result, type);

            if (ListUtils.isEmpty(answerBeans)) {
                return 0;
            }

            // 解析结果并且入库
            downloadedRowCount = TopicDataOperator.saveAnswerBeans(context, answerBeans, topicModeEnum, topicTypeTag);
            Logger.d("downloadUserAnswer", "lines:" + downloadedRowCount);
            return downloadedRowCount;
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        // Reached only after an exception; the count is still 0 unless the exception came after
        // saveAnswerBeans had returned.
        return downloadedRowCount;
    }

    /**
     * 保存逐步提交和考试结束后的提交成绩.
     *
     * @param topicEntities   题目集合
     * @param zoneInfoDefault 默认的大区信息
     * @param topicModeEnum   此次答题的模式
     */
    public static long saveAnswers(Context context, @NonNull ArrayList<TopicEntity> topicEntities, @Nullable ZoneInfo zoneInfoDefault, @NonNull TopicMode topicModeEnum) {
        return TopicDataOperator.saveTopicEntitiesByZone(context, topicEntities, zoneInfoDefault, topicModeEnum);
    }

    /**
     * 专门解析加载本地未交卷的数据
     */
    @NonNull
    public static DailyTrainingInfo loadDailyTrainingInfo(Context context, DailyTrainingDoorBell topicDoorBell) {
        // Progress is keyed by mode and test id. When JsonUtil yields null, for example with
        // nothing stored, a new info is built from the door bell, so the result is never null.
        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJsonByZone(null, topicDoorBell.getTopicMode(), topicDoorBell.getTestId() + "");

        DailyTrainingInfo topicInfo = JsonUtil.fromJson(doTopicInfoStr, DailyTrainingInfo.class);

        if (topicInfo == null) {
            topicInfo = new DailyTrainingInfo(topicDoorBell);
        }

        return topicInfo;
    }

    @Nullable
    public static DailyTrainingInfo loadDailyTrainingInfoById(Context context, TopicMode mode, String id) {

        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJsonByZone(null, mode, id);

        // An empty string returns null without parsing; otherwise the result is whatever JsonUtil
        // gives, which may also be null.
        if (!TextUtils.isEmpty(doTopicInfoStr)) {
            return JsonUtil.fromJson(doTopicInfoStr, DailyTrainingInfo.class);

        } else {
            return null;
        }
    }

    /**
     * 加载每日训练错题集的本地数据
     */
    @NonNull
    public static DailyTrainingWrongSetInfo loadDailyTrainingWrongSetInfo(Context context, DailyTrainingDoorBell topicDoorBell) {
        // The wrong set is looked up by mode alone, not by zone, so the latest record for the mode
        // is used whatever test the door bell names.
        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJson(null, topicDoorBell.getTopicMode());
        DailyTrainingWrongSetInfo topicInfo = JsonUtil.fromJson(doTopicInfoStr, DailyTrainingWrongSetInfo.class);
        if (topicInfo == null) {
            topicInfo = new DailyTrainingWrongSetInfo(topicDoorBell);
        }
        return topicInfo;
    }

    /**
     * 加载考试本地未交卷的数据
     */
    @NonNull
    public static ExamInfo loadExamInfo(Context context, BaseTopicDoorBell topicDoorBell) {

        // The door bell must be a HasChapterTopicDoorBell; any other subtype makes both casts
        // throw ClassCastException.
        String doExamInfoStr = TopicDataOperator.loadLatestDoTopicJsonByZone(context, topicDoorBell.getTopicMode(), ((HasChapterTopicDoorBell) topicDoorBell).getChapterId() + "");
        ExamInfo topicInfo = JsonUtil.fromJson(doExamInfoStr, ExamInfo.class);
        if (topicInfo == null) {
            topicInfo = new ExamInfo((HasChapterTopicDoorBell) topicDoorBell);
        }
        return topicInfo;
    }

    /**
     * 加载提取强化考点解析本地未交卷的数据
     */
    @NonNull
    public static ExtractModeInfo loadExtractModeInfo(ExtractModeDoorBell topicDoorBell) {

        String testId;
        // The zone key prefers the chapter id and falls back to the class id, e.g. chapter "" with
        // class "7" uses "7", while chapter "3" uses "3".
        if (TextUtils.isEmpty(topicDoorBell.getChapterId())) {
            testId = topicDoorBell.getClassId();
        } else {
            testId = topicDoorBell.getChapterId();
        }
        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJsonByZone(null, topicDoorBell.getTopicMode(), testId);
        ExtractModeInfo extractModeInfo = JsonUtil.fromJson(doTopicInfoStr, ExtractModeInfo.class);
        if (extractModeInfo == null) {
            extractModeInfo = new ExtractModeInfo(topicDoorBell);
        }
        return extractModeInfo;
    }

    /**
     * 加载提取强化考点解析本地未交卷的数据
     */
    @Nullable
    public static ExtractModeInfo loadExtractModeInfoById(String id) {
        // An empty or null id returns null without a database read, and any exception during load
        // or parse also ends in null.
        if (TextUtils.isEmpty(id)) {
            return null;
        } else {
            try {
                String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJsonByZone(null, TopicMode.ExtractMode, id);
                ExtractModeInfo extractModeInfo = JsonUtil.fromJson(doTopicInfoStr, ExtractModeInfo.class);
                return extractModeInfo;
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            return null;
        }
    }

    /**
     * 加载提取考点测试记录的浏览进度, 分区为测试id
     */
    @NonNull
    public static DoTopicInfo loadExtractModeReviewInfo(ExtractModeReviewDoorBell topicDoorBell) {
        // The review position is keyed by test id; the fallback info carries only that test id.
        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJsonByZone(null, topicDoorBell.getTopicMode(), topicDoorBell.getTestId());
        DoTopicInfo topicInfo = JsonUtil.fromJson(doTopicInfoStr, DoTopicInfo.class);
        if (topicInfo == null) {
            topicInfo = new DoTopicInfo(topicDoorBell.getTestId());
        }
        return topicInfo;
    }

    /**
     * 重新开始: 清除进度并保存
     */
    public static boolean resetTopicInfo(DoTopicInfo topicInfo, TopicMode topicMode) {
        // Resetting before saving makes the stored record the cleared one; the return value is the
        // save result.
        topicInfo.reset();
        return TopicDataOperator.saveDoTopicInfo(topicInfo, topicMode);
    }

    /**
     * 专门解析加载本地未交卷的数据
     */
    @NonNull
    public static PracticeInfo loadPracticeInfo(Context context, HasChapterTopicDoorBell topicDoorBell) {
        // Appending "" turns the chapter id into the string zone key the operator expects.
        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJsonByZone(null, topicDoorBell.getTopicMode(), topicDoorBell.getChapterId() + "");
        PracticeInfo topicInfo = JsonUtil.fromJson(doTopicInfoStr, PracticeInfo.class);
        if (topicInfo == null) {
            topicInfo = new PracticeInfo(topicDoorBell);
        }
        return topicInfo;
    }

    /**
     * Loaded by mode only; the fallback uses the no-arg constructor because this door bell
     * supplies only a position.
     */
    public static ReviewCollectionInfo loadReviewCollectionInfo(SeekPstAndChSourceTDoorBell topicDoorBell) {
        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJson(null, topicDoorBell.getTopicMode());
        ReviewCollectionInfo topicInfo = JsonUtil.fromJson(doTopicInfoStr, ReviewCollectionInfo.class);
        if (topicInfo == null) {
            topicInfo = new ReviewCollectionInfo();
        }
        // The door bell's position always replaces any saved one, so only the other saved fields
        // carry over.
        topicInfo.setPosition(topicDoorBell.getPosition());
        return topicInfo;
    }

    public static LookUpNotesInfo loadLookUpNotesInfo(SeekPstAndChSourceTDoorBell topicDoorBell) {
        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJson(null, topicDoorBell.getTopicMode());
        LookUpNotesInfo topicInfo = JsonUtil.fromJson(doTopicInfoStr, LookUpNotesInfo.class);
        if (topicInfo == null) {
            topicInfo = new LookUpNotesInfo();
        }
        topicInfo.setPosition(topicDoorBell.getPosition());
        return topicInfo;
    }

    /**
     * The same mode-only load as the review and notes methods, with the position again taken from
     * the door bell.
     */
    public static ViewRankInfo loadViewRankInfo(NetRankTopicDoorBell topicDoorBell) {
        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJson(null, topicDoorBell.getTopicMode());
        ViewRankInfo topicInfo = JsonUtil.fromJson(doTopicInfoStr, ViewRankInfo.class);
        if (topicInfo == null) {
            topicInfo = new ViewRankInfo();
        }
        topicInfo.setPosition(topicDoorBell.getPosition());
        return topicInfo;
    }

    /**
     * 专门解析加载本地未交卷的数据
     *
     * @param zoneId 章节/训练专用的id
     */
    public static RedoWrongInfo loadRedoWrongInfo(int zoneId, int kStype) {

        // The zone key comes from RedoWrongInfo.createZoneId, so zone id and type together pick
        // the record; a miss builds a new info from the same two values.
        String doTopicInfoStr = TopicDataOperator.loadLatestDoTopicJsonByZone(null, TopicMode.RedoWrong, RedoWrongInfo.createZoneId(zoneId, kStype));
        RedoWrongInfo topicInfo = JsonUtil.fromJson(doTopicInfoStr, RedoWrongInfo.class);
        if (topicInfo == null) {
            topicInfo = new RedoWrongInfo(zoneId, kStype);
        }
        return topicInfo;
    }

    /**
     * 将答案转换为提交用的JSON
     */
    public static String toAnswerJson(List<TopicEntity> answers, TopicMode topicMode) {
        // A null or empty list gives null rather than "[]".
        if (ListUtils.isEmpty(answers)) {
            return null;
        }

        JSONArray jsonArrayAnswers = new JSONArray();

        try {

            // Each entity becomes one object with questionId, questionBId, the user answer under
            // "ansow", and the mode's server id under "kstype".
            for (int i = 0; i < answers.size(); i++) {
                TopicEntity entity = answers.get(i);

                JSONObject jsonObjectItem = new JSONObject();

                jsonObjectItem.put("questionId", entity.getQuestionId());
                jsonObjectItem.put("questionBId", entity.getSubQuestionId());
                jsonObjectItem.put("ansow", entity.getUserAnswer());
                // The server id is sent as a string, e.g. 3 becomes "3".
                jsonObjectItem.put("kstype", "" + topicMode.getServerId());
                jsonArrayAnswers.put(jsonObjectItem);
            }
        } catch (JSONException e) {
            // On a JSONException, the entries added before it stay in the array that is returned.
            e.printStackTrace();
        }

        return jsonArrayAnswers.toString();
    }

    public static List<TopicEntity> queryDailyTestData(@Nullable Context context, long topicZoneId) {
        // A null info or an empty id list returns null before anything is written to the database.
        DailyTraningTestInfo dailyTraningTestInfo = queryDailyTestInfo(null);
        if (dailyTraningTestInfo != null) {
            if (TextUtils.isEmpty(dailyTraningTestInfo.getUserAbleQuestionIds()))
                return null;
        } else {
            return null;
        }
        Logger.d("queryDailyTraningTestData", "DailyTraningTestInfo:" + dailyTraningTestInfo);
        // Server answers are stored under zone "0" first, so the database read that follows runs
        // after they are in place.
        TopicDataOperator.saveAnswerBeans(null, dailyTraningTestInfo.getAnswers(), TopicMode.DailyTrainingTest, "0");
        //在数据库里查询数据
        return TopicDataOperator.loadTopicsByIdList(null, dailyTraningTestInfo.getUserAbleQuestionIds(), TopicMode.DailyTrainingTest, topicZoneId);
    }

    public static List<TopicEntity> queryExtractTestData(Context context, String testId, long zoneId) {
        // Same flow as the daily version, but for extract mode, with the server answers stored
        // under the test id.
        DailyTraningTestInfo dailyTraningTestInfo = queryDailyTestInfoById(context, testId, TopicMode.ExtractMode);
        if (dailyTraningTestInfo != null) {
            if (TextUtils.isEmpty(dailyTraningTestInfo.getUserAbleQuestionIds()))
                return null;
        } else {
            return null;
        }
        Logger.d("queryDailyTraningTestData", "DailyTraningTestInfo:" + dailyTraningTestInfo);
        TopicDataOperator.saveAnswerBeans(context, dailyTraningTestInfo.getAnswers(), TopicMode.ExtractMode, testId);
        //在数据库里查询数据
        return TopicDataOperator.loadTopicsByIdList(context, dailyTraningTestInfo.getUserAbleQuestionIds(), TopicMode.ExtractMode, zoneId);
    }

    public static List<TopicEntity> queryDailyTestDataById(Context context, String testId, long zoneId) {
        // Same flow again for daily training, with a specific test id serving as the zone for the
        // stored answers.
        DailyTraningTestInfo dailyTraningTestInfo = queryDailyTestInfoById(context, testId, TopicMode.DailyTrainingTest);
        if (dailyTraningTestInfo != null) {
            if (TextUtils.isEmpty(dailyTraningTestInfo.getUserAbleQuestionIds()))
                return null;
        } else {
            return null;
        }
        Logger.d("queryDailyTraningTestData", "DailyTraningTestInfo:" + dailyTraningTestInfo);
        TopicDataOperator.saveAnswerBeans(context, dailyTraningTestInfo.getAnswers(), TopicMode.DailyTrainingTest, testId);
        //在数据库里查询数据
        return TopicDataOperator.loadTopicsByIdList(context, dailyTraningTestInfo.getUserAbleQuestionIds(), TopicMode.DailyTrainingTest, zoneId);
    }

    private static DailyTraningTestInfo queryDailyTestInfo(Context context) {
        DailyTraningTestInfo dailyTraningTestInfo = null;
        try {
            // The response is parsed only when it is non-empty and Code reports success; an empty
            // response, a failure code or an exception all return null.
            String url = ApiUrls.getDailyTrainingWrongUrl(EverStarApplication.getAppProduct().getProductType(), EverStarApplication.getUserInfo().getPhoneNum(), 15);
            String result = CacheManager.getInstance().load(CacheManager.CachePolicy.NetFirst, url);
            if (!TextUtils.isEmpty(result) && Code.isSuccess(result)) {
                dailyTraningTestInfo = DailyTraningTestInfo.objectFromData(result);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return dailyTraningTestInfo;
    }

    private static DailyTraningTestInfo queryDailyTestInfoById(Context context, String testId, TopicMode mode) {
        DailyTraningTestInfo dailyTraningTestInfo = null;
        try {
            // The mode's server id is part of the URL, which is how one helper serves both daily
            // training and extract mode.
            String url = ApiUrls.getDailyTrainingDetailUrl(EverStarApplication.getAppProduct().getProductType(),
                    testId,
                    EverStarApplication.getUserInfo().getPhoneNum(),
                    mode.getServerId());
            String result = CacheManager.getInstance().load(CacheManager.CachePolicy.NetFirst, url);
            if (!TextUtils.isEmpty(result) && Code.isSuccess(result)) {
                dailyTraningTestInfo = DailyTraningTestInfo.objectFromData(result);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return dailyTraningTestInfo;
    }

    public static Map<String, ChaperInfoNew.ListBean> queryNoteMap(Context context, String topicId) {
        // Notes are keyed by question id.
        ConcurrentHashMap<String, ChaperInfoNew.ListBean> noteMap = new ConcurrentHashMap();
        // The ids field carries one id or a comma-joined list built by queryNoteMapByList.
        FormBody.Builder body = new FormBody.Builder().add("ids", topicId)
                .add("username", EverStarApplication.getUserInfo().getPhoneNum())
                .add("phoneId", EverStarApplication.getUserInfo().getTmDevice())
                .add("dbType", EverStarApplication.getAppProduct().getProductServerPort() + "");
        String result = CacheManager.getInstance().post("http://www.study.example/note/questions.do", body);
        if (!TextUtils.isEmpty(result)) {
            try {
                List<ChaperInfoNew.ListBean> chaperInfos = ChaperInfoNew.objectFromData(result).getList();
                // An empty parsed list returns null rather than an empty map.
                if (ListUtils.isEmpty(chaperInfos)) {
                    return null;
                }
                for (ChaperInfoNew.ListBean chaperInfo : chaperInfos) {
                    // A later entry with the same question id replaces the earlier one; a null id
                    // or bean makes ConcurrentHashMap throw, which lands in the catch below.
                    noteMap.put(chaperInfo.getQuestionId(), chaperInfo);
                }
                return noteMap;
            } catch (Exception e) {
                Logger.e(TAG, e);
                // After a parse failure, the map is returned with whatever entries were added
                // before the failure.
                return noteMap;
            }
        }
        // An empty response returns null.
        return null;
    }

    public static Map<String, ChaperInfoNew.ListBean> queryNoteMapByList(@Nullable Context context, List<TopicEntity> topicEntities) {
        if (ListUtils.isEmpty(topicEntities)) return null;
        // Joins the question ids with commas, e.g. ids 11, 12 and 13 give "11,12,13"; the first id
        // is appended before the loop so there is no leading comma.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(topicEntities.get(0).getQuestionId());
        for (int i = 1; i < topicEntities.size(); i++) {
            if (topicEntities.size() > 1) {
                stringBuilder.append(",").append(topicEntities.get(i).getQuestionId());
            }
        }
        return queryNoteMap((Context) null, stringBuilder.toString());
    }

    public static ConcurrentHashMap<String, ChaperInfoNew.ListBean> queryChapterMap(Context context, int chapterId) {
        ConcurrentHashMap<String, ChaperInfoNew.ListBean> noteMap = new ConcurrentHashMap();
        try {
            // Fetches per-question statistics for the chapter.
            String url = ApiUrls.getChapterStatUrl(chapterId, EverStarApplication.getAppProduct().getProductServerPort());
            String result = CacheManager.getInstance().load(CacheManager.CachePolicy.NetFirst, url);
            if (TextUtils.isEmpty(result))
                return null;
            List<ChaperInfoNew.ListBean> chaperInfos = ChaperInfoNew.objectFromData(result).getList();
            if (ListUtils.isEmpty(chaperInfos))
                return null;
            for (ChaperInfoNew.ListBean chaperInfo : chaperInfos) {
                noteMap.put(chaperInfo.getQuestionId(), chaperInfo);
            }

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        // After an exception the map may be partial or empty, whereas an empty response or empty
        // list returns null instead.
        return noteMap;
    }

    /**
     * 设置题目的收藏状态
     *
     * @param topicEntity 单个题目的内容，其中包括这个题目的基础信息和用户答案等信息。将其转化为数据库对象需要的信息
     * @param isFavotie   是否收藏了
     */
    public static void setFavorite(@Nullable Context context, TopicEntity topicEntity, boolean isFavotie) {
        // true builds a record from the question id and main item and adds it; false removes the
        // favorite by question id.
        if (isFavotie) {// 添加到数据库
            FavoriteTopicInfo favoriteTopicInfo = new FavoriteTopicInfo();
            favoriteTopicInfo.setTestID(topicEntity.getQuestionId());

            favoriteTopicInfo.setMainitem(topicEntity.getMainTestItem());

            DbHelper.addFavorite(null, favoriteTopicInfo, true);
        } else {
            DbHelper.removeFavorite(null, topicEntity.getQuestionId());
        }
    }

    /**
     * 从服务器获取题目id列表, 校验后保存到本地
     */
    public static void uploadTopicIds(Context context, final int sourceType) {
        try {
            if (!NetworkUtil.isNetworkAvailable(context)) return;
            // The float version goes into the URL as text, e.g. 2.0 becomes "2.0".
            float bigType = PageSetRepository.getInstance(context.getApplicationContext()).getVersion();
            String url = ApiUrls.getTopicIdsUrl(EverStarApplication.getAppProduct().getProductType(), bigType + "", sourceType + "");
            String data = CacheManager.getInstance().load(CacheManager.CachePolicy.NetFirst, url);
            // Responses shorter than 10 characters are dropped before any checking.
            if (!TextUtils.isEmpty(data) && data.length() >= 10) {
                // Strips line breaks and spaces, so "12, 34\n" becomes "12,34".
                data = data.replace("\r\n", "").replace("\n", "").replace(" ", "").trim();
                //正则表达式校验各种ids, 合格的才保存, 否则其中含有数字字母下划线破折号汉字符串等等都不合格
                if (ListUtils.matches("^[0-9]{1,10}(,[0-9]{1,10})*,?$", data)) {
                    // Reached only when the whole string is comma-separated runs of 1 to 10 digits
                    // with an optional trailing comma, e.g. "12,345,6789," passes while "12,,3" or
                    // "12a" fail and store nothing.
                    DbHelper.saveQuestionIds(context.getApplicationContext(), sourceType, data);
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static boolean submitUnsyncedAnswers(Context context) {
        boolean result;
        try {
            List<AnswerBean> answerBeens = TopicDataOperator.loadUnsyncedAnswers(context);

            if (ListUtils.isEmpty(answerBeens)) {
                // Having nothing to send counts as success.
                result = true;
            } else {
                long endTime = 0;
                for (AnswerBean answerBeen : answerBeens) {
                    // endTime becomes the latest update time, e.g. 100, 250 and 180 give 250; it
                    // stays 0 only if every time is 0 or less.
                    endTime = Math.max(answerBeen.getUpdateTime(), endTime);
                }
                Gson gson = new Gson();
                ArrayList<AnswerBean> answerBeanArrayList = new ArrayList<>(answerBeens);
                String answers = gson.toJson(answerBeanArrayList);

                String url = "http://www.study.example/webq/synans.do";
                FormBody.Builder body = new FormBody.Builder()
                        .add("username", UserInfo.getInstance().getUsername())
                        .add("productType", AppProductManager.getCurrentProduct().getProductType())
                        .add("endTime", String.valueOf(endTime))
                        .add("answers", answers);

                // The post returns the response body as a string.
                String data = CacheManager.getInstance().post(url, body);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    // Rows are marked synced only when "ret" is exactly "true"; any other reply
                    // leaves them unsynced, yet the method still returns true.
                    if (TextUtils.equals("true", jsonObject.optString("ret"))) {
                        //把未同步成功的状态设置为成功
                        TopicDataOperator.markAllSynced(context);
                    }
                }
                Logger.d(TAG, "submitAnswerWhichNoSync:size " + answerBeens.size());
                result = true;
            }
        } catch (Exception e) {
            // Only an exception makes the result false.
            result = false;
            Logger.e(TAG, e);
        }
        return result;
    }

    public static void uploadZoneAnswers(final ZoneInfo zoneInfo, final TopicMode topicMode) {
        // The request runs through ThreadUtil, and the anonymous Runnable captures the two final
        // parameters.
        ThreadUtil.execute(TAG, new Runnable() {
            @Override
            public void run() {
                String url = ApiUrls.getUserAnswersUrl(EverStarApplication.getUserInfo().getPhoneNum(),
                        zoneInfo.getZoneId(),
                        EverStarApplication.getAppProduct().getProductType(), topicMode);
                // The response is discarded, so this call's only effect is whatever CacheManager
                // does while loading with NetFirst.
                CacheManager.getInstance().load(CacheManager.CachePolicy.NetFirst, url);

            }
        });
    }
}
