/*
 * Turns media player callbacks into dispatcher actions 100 to 110, packing their values into a
 * Bundle under fixed keys. EventDispatcher then hands each action to every registered state store
 * on the main thread. Callbacks with nothing to report send no Bundle.
 */
package com.oblelio.cvplayer.action_generator;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.EventDispatcher;

/**
 * Actions from the media player callbacks.
 */
public class PlayerActionGenerator {

    private void dispatch(int action, Bundle data) {
        EventDispatcher.getInstance().dispatch(action, data, null);
    }

    public void onError(CVErrorCode cvErrorCode, @Nullable Bundle bundle) {
        // A caller's bundle is reused rather than copied, so the two error keys are added to that
        // same bundle.
        Bundle data = bundle != null ? bundle : new Bundle();
        data.putSerializable("cvErrorCode", cvErrorCode);
        data.putInt("errorCode", cvErrorCode.getCode());
        dispatch(100, data);
    }

    public void onPrepared(Bundle bundle) {
        dispatch(101, bundle);
    }

    public void onComplete(String videoId) {
        Bundle data = new Bundle();
        data.putString("videoId", videoId);
        dispatch(103, data);
    }

    public void onProgressChange(String videoId, long position, long duration) {
        Bundle data = new Bundle();
        data.putString("videoId", videoId);
        data.putLong("position", position);
        data.putLong("duration", duration);
        dispatch(104, data);
    }

    public void onVideoSizeChange(int width, int height) {
        Bundle data = new Bundle();
        data.putInt("width", width);
        data.putInt("height", height);
        dispatch(105, data);
    }

    public void onBufferStart() {
        dispatch(106, null);
    }

    public void onBufferingUpdate(int percent) {
        Bundle data = new Bundle();
        // The int percent is widened to a float and stored under the key "precent", which readers
        // must use as spelled.
        data.putFloat("precent", percent);
        dispatch(107, data);
    }

    public void onBufferEnd() {
        dispatch(108, null);
    }

    /**
     * A finished seek ends the loading a seek starts, as a buffering end does.
     */
    public void onSeekComplete() {
        onBufferEnd();
    }

    public void onVideoStartRender() {
        dispatch(109, null);
    }

    public void onErrorOtherReason(Bundle bundle, String videoId) {
        // The caller's bundle is written to directly, so it must be non-null and ends up holding
        // videoId.
        bundle.putString("videoId", videoId);
        dispatch(110, bundle);
    }
}
