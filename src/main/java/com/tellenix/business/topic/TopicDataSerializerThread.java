/*
 * Routes topic events onto one background looper so that answer, wrong-record, favorite, note and
 * progress writes to TopicDataSerializer happen one at a time, in posting order. Listener
 * callbacks only wrap their argument in a message for workerHandler. handleMessage then updates
 * the store and, for answers, judges the topic or its whole group, which may queue a further
 * wrong-info message on the same queue. Wrong-status results are posted to a main-looper handler
 * that informs the WrongStatusListener. start() must run before any callback because it creates
 * workerHandler, and quit() starts uploads according to the store's counters.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tellenix.db.provider.TopicUris;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.service.EverStarService;

import java.util.List;

/**
 * 将所有的数据变更都放到一个线程中处理
 */
public class TopicDataSerializerThread extends HandlerThread implements Handler.Callback, TopicListeners.TopicEventListener {
    private static final String threadName = "TopicDataSerializerThread";
    public static final String handlerThreadName = "TopicDataSerializerHandlerThread";
    /**
     * Written from handleMessage and from the judging methods it calls; quit() reads its counters
     * to decide which uploads and notifications to start.
     */
    private final TopicDataSerializer dataStore;
    /**
     * Passed to the store with each stored answer and each completed-topic record.
     */
    private final TopicMode mode;
    private final TopicGroupProvider groupProvider;
    /**
     * Bound to this thread's looper in start() and null until then, so every listener callback
     * needs start() to have run first.
     */
    private Handler workerHandler;
    private WrongStatusListener wrongStatusListener;
    /**
     * Given to each TopicWrongBean created here for a topic that had no wrong record yet.
     */
    private long sessionId;
    private String sessionTag;

    private Context context;
    /**
     * Runs on the main thread and reads the topic's wrong record when the message is delivered, so
     * a topic whose record updateWrongStatus cleared produces no listener call.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MessageCodes.MSG_ANSWER_CHANGED:
                    TopicEntity topic = (TopicEntity) msg.obj;
                    TopicWrongBean wrongInfo = topic.getTopicWrongInfo();
                    if (wrongStatusListener != null && wrongInfo != null) {
                        wrongStatusListener.onWrongStatusChanged(topic, wrongInfo.getCurrentTopicWrongStatus());
                    }
                    break;
            }
        }
    };

    public TopicDataSerializerThread(Context context, long sessionId, TopicMode mode,
                                     TopicGroupProvider groupProvider) {
        super(threadName);
        this.context = context;
        this.dataStore = new TopicDataSerializer();
        this.sessionId = sessionId;
        this.mode = mode;
        this.groupProvider = groupProvider;
    }

    /**
     * Applies one judged result to a topic's wrong record on the worker thread. Example: a topic
     * with no record that is answered wrong gets a new bean for sessionId, its status is increased
     * with false, and the bean is queued for saving. When it is later answered correctly, the bean
     * reports the same session and its last-session status is 0, so the store is told to delete
     * the record and the topic's record is cleared.
     */
    private void updateWrongStatus(TopicEntity topic, boolean isCorrect) {
        TopicWrongBean topicWrongBean = topic.getTopicWrongInfo();
        if (topicWrongBean == null && isCorrect) {//当前没有错题信息并且当前答题正确，什么也不用操作
            return;
        }

        if (topicWrongBean == null) {
            topicWrongBean = new TopicWrongBean(topic, sessionId);
            topic.setTopicWrongInfo(topicWrongBean);

        }
        // The store is called directly here, since this method only runs from handleMessage on the
        // worker thread.
        if (topicWrongBean.isSameSession() && isCorrect && topicWrongBean.getLastSessionStatus() == 0) {
            dataStore.onWrongStateChanged(topic.getQuestionId(), true);
            topic.setTopicWrongInfo(null);
        } else {
            topicWrongBean.increaseWrongStatus(isCorrect);
            // Goes through this class's own listener method, which posts MSG_WRONG_INFO behind the
            // current message, so the bean is saved after this message finishes.
            onWrongTopicAdded(topicWrongBean);
        }
        // Posted in both branches so the main thread re-reads the topic's record, even when it was
        // just cleared.
        mainHandler.obtainMessage(MessageCodes.MSG_ANSWER_CHANGED, topic).sendToTarget();
    }

    /**
     * Judges a group as one unit, so every member gets the same result. Example: A correct, B
     * wrong, C unanswered: the loop stops at B before checking C, so all three are marked wrong.
     * If A were unanswered instead, the method returns and nothing is marked.
     */
    private void judgeGroup(List<TopicEntity> group) {
        boolean allGroupTopicsCorrect = true;
        for (TopicEntity topic : group) {
            // 组内有题目不可判断或未作答时，不处理整组
            if (!topic.isEnableJudgeType()) {
                return;
            }
            if (!topic.userHasAnswer()) {
                return;
            }
            boolean topicCorrect = topic.isAnswerCorrect(true);
            if (!topicCorrect) {
                allGroupTopicsCorrect = false;
                break;
            }
        }
        for (TopicEntity topic : group) {
            updateWrongStatus(topic, allGroupTopicsCorrect);
        }
    }

    /**
     * 单个话题的错题处理
     *
     * @param topic
     */
    private void judgeSingle(TopicEntity topic) {
        if (!topic.isEnableJudgeType()) {
            return;
        }
        // A null list or a group of one falls through to judging this topic alone; larger groups
        // go to judgeGroup, which rechecks each member's judge type.
        List<TopicEntity> group = groupProvider.loadTopicGroup(topic.getQuestionId());
        if (group != null && group.size() > 1) {
            judgeGroup(group);
        } else {
            final boolean isCorrect = topic.isAnswerCorrect(true);
            updateWrongStatus(topic, isCorrect);
        }
    }

    /**
     * These listener methods only post messages, which Handler allows from any thread; the actual
     * work runs later in handleMessage on this thread.
     */
    @Override
    public void onFavoriteRemoved(int testId) {
        // testId is boxed into obj and unboxed again in the MSG_CLEAR_NOTES case.
        workerHandler.obtainMessage(MessageCodes.MSG_CLEAR_NOTES, testId).sendToTarget();
    }

    @Override
    public void onWrongStateChanged(int questionId, boolean deleted) {
        // Two values travel in the message's Bundle, because obj can hold only one object.
        Message msg = workerHandler.obtainMessage(MessageCodes.MSG_DELETE);
        msg.getData().putInt("questionId", questionId);
        msg.getData().putBoolean("deleted", deleted);
        msg.sendToTarget();
    }

    @Override
    public void onSelected(TopicEntity topic) {
        workerHandler.obtainMessage(MessageCodes.MSG_FAVORITE_TOPIC, topic).sendToTarget();
    }

    @Override
    public void onAnswered(TopicEntity topic, TopicMode from, String sessionTag) {
        workerHandler.obtainMessage(MessageCodes.MSG_ANSWER_CHANGED, topic).sendToTarget();
    }

    @Override
    public void onFavoriteAdded(FavoriteTopicInfo favoriteTopic) {
        workerHandler.obtainMessage(MessageCodes.MSG_FAVORITE_INFO, favoriteTopic).sendToTarget();
    }

    @Override
    public void onWrongTopicAdded(TopicWrongBean wrongInfo) {
        workerHandler.obtainMessage(MessageCodes.MSG_WRONG_INFO, wrongInfo).sendToTarget();
    }

    @Override
    public void onTopicDone(DoTopicInfo doTopicInfo, TopicMode from) {
        workerHandler.obtainMessage(MessageCodes.MSG_DO_TOPIC, doTopicInfo).sendToTarget();
    }

    public void setWrongStatusListener(WrongStatusListener wrongStatusListener) {
        this.wrongStatusListener = wrongStatusListener;
    }

    /**
     * Read on the worker thread when each answer is stored, so a tag set after an answer is queued
     * still applies to that answer.
     */
    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    /**
     * Runs on this thread's looper and consumes every message by returning true, so each store
     * write below happens in posting order.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MessageCodes.MSG_ANSWER_CHANGED:
                TopicEntity topic = (TopicEntity) msg.obj;
                // The answer is stored before judging, so the store keeps it even when judging
                // returns early.
                dataStore.onAnswered(topic, mode, sessionTag);
                judgeSingle(topic);
                break;
            case MessageCodes.MSG_WRONG_INFO:
                TopicWrongBean wrongInfo = (TopicWrongBean) msg.obj;
                dataStore.onWrongTopicAdded(wrongInfo);
                // NOTE: 每次在将错题信息添加之后，将lastSessionId更新为当前的sessionId
                wrongInfo.setLastSessionId(wrongInfo.getCurrentSessionId());
                break;
            case MessageCodes.MSG_DO_TOPIC:
                DoTopicInfo doTopicInfo = (DoTopicInfo) msg.obj;
                dataStore.onTopicDone(doTopicInfo, mode);
                break;
            case MessageCodes.MSG_DELETE:
                dataStore.onWrongStateChanged(msg.getData().getInt("questionId"), msg.getData().getBoolean("deleted"));
                break;
            case MessageCodes.MSG_FAVORITE_INFO:
                FavoriteTopicInfo favoriteTopicInfo = (FavoriteTopicInfo) msg.obj;
                // The provider must return a non-null list here, since it is iterated without a
                // check. The note is copied to every topic of the group before the favorite is
                // stored.
                List<TopicEntity> group = groupProvider.loadTopicGroup(favoriteTopicInfo.getTestID());
                for (TopicEntity topicEntity : group) {
                    topicEntity.setMyNote(favoriteTopicInfo.testnote);
                }
                dataStore.onFavoriteAdded(favoriteTopicInfo);
                break;

            case MessageCodes.MSG_CLEAR_NOTES:
                int questionId = (int) msg.obj;
                List<TopicEntity> group1 = groupProvider.loadTopicGroup(questionId);
                for (TopicEntity topicEntity : group1) {
                    topicEntity.setMyNote(null);
                }
                dataStore.onFavoriteRemoved((Integer) msg.obj);
                break;
            case MessageCodes.MSG_FAVORITE_TOPIC:
                TopicEntity topicEntity = (TopicEntity) msg.obj;
                // The selected topic's favorite flag is copied to every topic in its group before
                // the selection is stored.
                List<TopicEntity> groupX = groupProvider.loadTopicGroup(topicEntity.getQuestionId());
                for (TopicEntity groupTopic : groupX) {
                    groupTopic.setMyFavorite(topicEntity.isMyFavorite());
                }
                dataStore.onSelected(topicEntity);
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean quit() {
        // Pending main-thread callbacks are dropped, so no wrong-status events arrive after
        // quitting. quitSafely() still handles the worker messages already queued, so every change
        // is saved; the counts below cover the changes processed so far.
        mainHandler.removeCallbacksAndMessages(null);
        // Observers of the topic content URI are notified only when wrong records were written.
        if (dataStore.getWrongCount() > 0) {
            context.getContentResolver().notifyChange(TopicUris.getContentUri(), null);
        }
        if (dataStore.getAnswerCount() > 0) {
            EverStarService.dispatch(context, EverStarService.ServiceAction.UploadTopicAnswer);
        }
        // Favorites and notes share one upload action, which starts when either count is non-zero.
        if (dataStore.getFavoriteCount() > 0 || dataStore.getInfoCount() > 0) {
            EverStarService.dispatch(context, EverStarService.ServiceAction.UploadTopicCollectionAndNote);
        }
        return super.quitSafely();
    }

    @Override
    public void start() {
        // super.start() must come first, because getLooper() waits until the new thread has
        // prepared its looper.
        super.start();
        if (workerHandler == null) {
            workerHandler = new Handler(getLooper(), this);
        }

    }

    /**
     * Called on the main thread after each judged answer whose topic still holds a wrong record.
     */
    public interface WrongStatusListener {
        void onWrongStatusChanged(TopicEntity topic, int wrongStatus);
    }

    /**
     * Returns the topics grouped with a question id. The answer path accepts null or a single
     * topic, but the favorite and note paths need a non-null list.
     */
    public interface TopicGroupProvider {
        List<TopicEntity> loadTopicGroup(int questionId);
    }

    private interface SerializerDefaults {
        int DEFAULT_VALUE = 0;
    }

    /**
     * Message codes for workerHandler. mainHandler reuses MSG_ANSWER_CHANGED, but it is a separate
     * handler, so the values don't clash.
     */
    private interface MessageCodes {
        int MSG_ANSWER_CHANGED = 0;
        int MSG_WRONG_INFO = 1;
        int MSG_DO_TOPIC = 2;
        int MSG_DELETE = 3;
        int MSG_FAVORITE_INFO = 4;
        int MSG_CLEAR_NOTES = 5;
        int MSG_FAVORITE_TOPIC = 6;
    }
}
