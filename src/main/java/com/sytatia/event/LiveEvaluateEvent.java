/*
 * Asks the user to rate a live session once and sends the answer to the server. create yields an
 * event only for a non-empty session id whose room/session flag in GenseeUtil is not yet set.
 * showDialog shows the prompt and sets that flag, so later create calls for the same pair return
 * null. Either rating button goes through submitEvaluation, which runs the request on the io
 * scheduler, delivers results on the main thread and finishes the activity when it ends.
 */
package com.sytatia.event;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.oblelio.views.LoadingDialog;
import com.sytatia.genseelive.api.ApiClient;
import com.sytatia.genseelive.util.GenseeUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LiveEvaluateEvent extends EventBase {
    public static final String TAG_EVALUATE_LOG = "LiveRoomEvaluateEven";

    public static final String TAG_EVALUATE_EVENT = "LiveRoomLiveEvaluateEvent";

    /**
     * Codes are sent as text: SATISFIED becomes "1" and DISSATISFIED becomes "2" through
     * String.valueOf.
     */
    public interface EvaluateOptions {
        int SATISFIED = 1;

        int DISSATISFIED = 2;
    }

    private final long liveRoomId;
    private final String sessionId;
    private final boolean ended;

    public LiveEvaluateEvent(long liveRoomId, String sid, boolean ended) {

        this.liveRoomId = liveRoomId;
        sessionId = sid;
        this.ended = ended;
    }

    @Nullable
    public static LiveEvaluateEvent create(long roomId, String sessionId, boolean ended) {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives null; callers must
        // check the result before use.
        if (!TextUtils.isEmpty(sessionId) && !GenseeUtil.isFlagSet(roomId, sessionId)) {
            return new LiveEvaluateEvent(roomId, sessionId, ended);
        }

        return null;
    }

    private void submitEvaluation(final AppCompatActivity activity, int evaluate,
                                  final String sid, String complaint) {

        // The loading dialog is dismissed and the activity finished in doOnTerminate, which runs
        // on success and on error just before the subscriber's onCompleted or onError. The failure
        // toast therefore appears after finish has been called, while the success toast comes from
        // onNext, before termination.
        final LoadingDialog dialog = LoadingDialog.show(activity);
        ApiClient.saveAssessment(String.valueOf(evaluate), complaint, sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        dialog.dismiss();
                        if (null != activity) {
                            activity.finish();
                        }
                    }
                }).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG_EVALUATE_LOG, Log.getStackTraceString(e));
                        GenseeUtil.showToast(activity, "提交失败");
                    }

                    @Override
                    public void onNext(String response) {
                        GenseeUtil.showToast(activity, "提交成功");
                    }
                });
    }

    public void showDialog(final AppCompatActivity activity, final String complaint) {
        // The ended field picks which of the two prompt texts is shown.
        new AlertDialog.Builder(activity)
                .setMessage(
                        ended ? "本次直播课程已结束，您对本次课程否满意？" : "您对本次直播课程，是否满意？"
                )
                .setPositiveButton("满意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitEvaluation(activity, EvaluateOptions.SATISFIED, sessionId, complaint);
                    }
                })
                .setNegativeButton("不满意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        submitEvaluation(activity, EvaluateOptions.DISSATISFIED, sessionId, complaint);
                    }
                })
                .setNeutralButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The neutral button closes the activity without sending any rating.
                        activity.finish();
                    }
                })
                .show();
        // The flag is set as soon as the dialog is shown, not when a button is pressed, so leaving
        // via the neutral button still counts as asked.
        GenseeUtil.setFlag(liveRoomId, sessionId);
    }


}
