/*
 * Sends a video playback error to the server's advice-submission form endpoint on a background
 * task, then reports the outcome through an optional callback once the task finishes. The report
 * text is built by joining what, videoId, videoTitle and detail, and ERROR_TAG marks the
 * submission type. The activity given to the constructor is passed to every task this reporter
 * starts.
 */
package com.tellenix.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.interfaces.IErrorReporter;
import com.tellenix.http.callback.ResponseCallback;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.async.ProgressAsyncTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.CacheManager;
import com.tellenix.util.RequestHelper;

import okhttp3.FormBody;

public class VideoErrorReporter implements IErrorReporter {
    private BaseAnalyticsActivity mBaseActivity;

    public VideoErrorReporter(BaseAnalyticsActivity baseActivity) {
        this.mBaseActivity = baseActivity;
    }

    @Override
    public void report(@NonNull final String what, @Nullable final String videoId, @Nullable final String videoTitle, @Nullable final String detail, @Nullable final CallBack callBack) {
        new ProgressAsyncTask<Void, Void, Boolean>(mBaseActivity, null) {

            @Override
            protected Boolean doInSubThread(Void... params) {
                FormBody.Builder  formBuilder = new FormBody.Builder()
                        .add("username", UserInfo.getInstance().getUsername())
                        .add("questionId", ERROR_TAG)
                        .add("meId",UserInfo.getInstance().getTmDevice())
                        .add("advice",what+videoId+videoTitle+detail)
                        .add("contactWay", UserInfo.getInstance().getUsername())
                        .add("productType", AppProductManager.getInstance().getProductType());

                // onSuccess always answers true, so a false or null result can only come from
                // RequestHelper's other paths.
                return RequestHelper.execute(CacheManager.getInstance().newPostCall("http://mobile.example/mobileUser/submitAdvice.do", formBuilder.build()), new ResponseCallback<Boolean>() {
                    @Override
                    public Boolean onSuccess(String responseBody) {
                        return true;
                    }
                });
            }

            @Override
            protected void onFinish(Boolean aBoolean) {
                if (callBack != null) {
                    // A null result is checked first because unboxing it in the next test would
                    // throw; null counts as an error.
                    if (aBoolean == null) {
                        callBack.onError();
                    } else if (aBoolean) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError();
                    }
                }
            }

        }.startWork();
    }

    /**
     * Sent as the questionId field, so the server can tell video state errors apart from other
     * advice.
     */
    public static final String ERROR_TAG = "error?type=video&what=stateError";
}
