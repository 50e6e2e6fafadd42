/*
 * Fetches the in-class test of one live through ApiClient, caches it as a (key, value) pair and
 * delivers it on the main thread. fetchTopic tells every listener registered through addListener
 * first, then the one passed in. checkTopicWithDialog opens TopicDialogFragment from the cache.
 * With nothing cached, it fetches once and calls itself again with refetch off, so it never loops.
 * A failed fetch leaves the cached result as it was.
 */
package com.sytatia.genseelive;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.sytatia.genseelive.api.ApiClient;
import com.sytatia.genseelive.bean.TopicTestBean;
import com.sytatia.genseelive.fragment.TopicDialogFragment;
import com.sytatia.genseelive.util.GenseeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Fetches the self-test topic of a live from the server and opens it in a TopicDialogFragment.
 * The result is (topic id, title), or null when the live has none.
 */
public class TopicHelper {
    public static final String TAG = "TopicHelper";

    public interface TopicListener {
        void onTopicResult(@Nullable Pair<String, String> pair);
    }

    private final String userName;
    private final String everstarLiveId;
    /**
     * This class offers no way to remove listeners, so each one hears every later successful
     * fetch.
     */
    private final List<TopicListener> listeners = new ArrayList<>();
    /**
     * Null until a fetch returns a non-empty key, and set back to null when a later fetch returns
     * none.
     */
    private Pair<String, String> topicResult;

    public TopicHelper(String userName, String everstarLiveId) {
        this.userName = userName;
        this.everstarLiveId = everstarLiveId;
    }

    /**
     * The listener, if any, hears this one result; added listeners hear every result.
     */
    public void fetchTopic(@Nullable final TopicListener listener) {
        ApiClient.getTopicTest(everstarLiveId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TopicTestBean>() {
                    @Override
                    public void call(TopicTestBean bean) {
                        TopicTestBean.Message msg = bean == null ? null : bean.getMsg();
                        // A null bean, a null message or an empty key all mean no topic; a message
                        // with key "12" and value "Quiz" gives the pair ("12", "Quiz").
                        topicResult = msg == null || TextUtils.isEmpty(msg.getKey())
                                ? null : new Pair<>(msg.getKey(), msg.getValue());
                        // Iterates over a copy, so a listener that calls addListener during the
                        // callback cannot disturb the loop.
                        for (TopicListener topicListener : new ArrayList<>(listeners)) {
                            topicListener.onTopicResult(topicResult);
                        }
                        if (listener != null) {
                            listener.onTopicResult(topicResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "fetch topic failed", throwable);
                        // On failure only the caller's listener hears, and it gets the previous
                        // cached result, which may be null; registered listeners are not told.
                        if (listener != null) {
                            listener.onTopicResult(topicResult);
                        }
                    }
                });
    }

    public void addListener(TopicListener listener) {
        listeners.add(listener);
    }

    @Nullable
    public Pair<String, String> getTopicResult() {
        return topicResult;
    }

    /**
     * Shows the topic; without one, fetches it again first when refetch is set, else tells the
     * user there is none.
     */
    public void checkTopicWithDialog(final AppCompatActivity activity, boolean refetch) {
        // A cached topic opens at once, with no network call.
        if (topicResult != null) {
            TopicDialogFragment.newInstance(topicResult, userName)
                    .show(activity.getSupportFragmentManager(), TopicDialogFragment.TAG);
        } else if (refetch) {
            fetchTopic(new TopicListener() {
                @Override
                public void onTopicResult(@Nullable Pair<String, String> pair) {
                    // Passing false makes the second attempt end in either the dialog or the
                    // toast, never another fetch.
                    checkTopicWithDialog(activity, false);
                }
            });
        } else {
            GenseeUtil.showToast(activity, "本节课暂无随堂测试");
        }
    }

    public void checkTopic(AppCompatActivity activity) {
        checkTopicWithDialog(activity, true);
    }
}
