/*
 * Keeps the registered listeners for playback events, play-list index changes, progress, buffering
 * and errors, and sends each notification to every listener of the matching kind. Each list is
 * created on the first add and stays null until then, so the notify methods skip kinds with no
 * listeners. The notify methods are package-private, and PlayerListenerInfoEventReceiver calls
 * them on the main looper, one message at a time. onDestroy drops all lists, and a later add
 * starts a fresh list.
 */
package com.oblelio.cvplayer.event_receiver;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.interfaces.ILifeAble;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc ：视频监听
 * @PackageName : com.oblelio.cvplayer.event_receiver
 */

public class PlayerListenerInfo implements ILifeAble {
    /**
     * None of these lists is synchronized. Adding or removing from inside a listener callback
     * makes the running for-each loop throw ConcurrentModificationException, and changing a list
     * from another thread during a notify can do the same.
     */
    private List<OnPlayerEventListener> mOnPlayerEventListenerList;
    /**
     * Still notified on every progress update, alongside the second list. These listeners get
     * position and duration but not the video id.
     */
    private List<OnPlayerProgressListener> mOnPlayerProgressListenerList;  //弃用
    private List<OnPlayerProgressListener2> mOnPlayerProgressListener2List;
    private List<OnVideoErrorListener> mOnVideoErrorListenerList;
    private List<OnBufferingListener> mOnBufferingListenerList = null;
    private List<OnPlayInfoChangeListener> mPlayInfoChangeListenerList;  //播放列表index记录监听

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Dropping the lists instead of clearing them releases the listener references. After
        // this, notify and remove calls do nothing, while an add creates a new list.
        mOnPlayerEventListenerList = null;
        mOnBufferingListenerList = null;
        mOnPlayerProgressListenerList = null;
        mOnPlayerProgressListener2List = null;
        mOnVideoErrorListenerList = null;
        mPlayInfoChangeListenerList = null;
    }

    /**
     * Duplicates are not filtered here or in the other add methods. Adding the same listener twice
     * makes it receive each event twice, and one remove call takes out only the first occurrence.
     */
    public void addOnPlayInfoChangeListener(@NonNull OnPlayInfoChangeListener listener) {
        if (mPlayInfoChangeListenerList == null) {
            mPlayInfoChangeListenerList = new ArrayList<>();
        }
        this.mPlayInfoChangeListenerList.add(listener);
    }

    public void removeOnPlayInfoChangeListener(@NonNull OnPlayInfoChangeListener listener) {
        if (mPlayInfoChangeListenerList != null) {
            mPlayInfoChangeListenerList.remove(listener);
        }
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (mOnPlayerEventListenerList == null) {
            mOnPlayerEventListenerList = new ArrayList<>();
        }
        mOnPlayerEventListenerList.add(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        if (mOnPlayerEventListenerList != null) {
            mOnPlayerEventListenerList.remove(listener);
        }
    }

    /**
     * 设置进度监听
     */
    public void addOnVideoProgressListener(OnPlayerProgressListener listener) {
        if (mOnPlayerProgressListenerList == null) {
            mOnPlayerProgressListenerList = new ArrayList<>();
        }
        mOnPlayerProgressListenerList.add(listener);
    }

    /**
     * Overloaded with the OnPlayerProgressListener2 version below. The static type of the argument
     * decides which list is changed.
     */
    public void removeVideoProgressListener(OnPlayerProgressListener listener) {
        if (mOnPlayerProgressListenerList != null) {
            mOnPlayerProgressListenerList.remove(listener);
        }
    }

    /**
     * 设置进度监听2
     */
    public void addOnVideoProgressListener2(OnPlayerProgressListener2 listener) {
        if (mOnPlayerProgressListener2List == null) {
            mOnPlayerProgressListener2List = new ArrayList<>();
        }
        mOnPlayerProgressListener2List.add(listener);
    }

    public void removeVideoProgressListener(OnPlayerProgressListener2 listener) {
        if (mOnPlayerProgressListener2List != null) {
            mOnPlayerProgressListener2List.remove(listener);
        }
    }

    /**
     * Buffering start and end share one list, so a listener registered here gets both callbacks.
     */
    public void addOnBufferingListenerList(OnBufferingListener listener) {
        if (mOnBufferingListenerList == null) {
            mOnBufferingListenerList = new ArrayList<>();
        }
        mOnBufferingListenerList.add(listener);
    }

    public void removeOnBufferingListenerList(OnBufferingListener listener) {
        if (mOnBufferingListenerList != null) {
            mOnBufferingListenerList.remove(listener);
        }
    }

    public void addOnVideoErrorListener(OnVideoErrorListener listener) {
        if (mOnVideoErrorListenerList == null) {
            mOnVideoErrorListenerList = new ArrayList<>();
        }
        this.mOnVideoErrorListenerList.add(listener);
    }

    public void removeVideoErrorListener(OnVideoErrorListener listener) {
        if (mOnVideoErrorListenerList != null) {
            this.mOnVideoErrorListenerList.remove(listener);
        }
    }


    /**
     * Listeners are called in registration order. An exception thrown by one listener stops the
     * loop, so the listeners after it are not notified.
     */
    void notifyOnStartPlay(String videoId, long startPosition) {
        if (mOnPlayerEventListenerList != null) {
            for (OnPlayerEventListener onPlayerEventListener : mOnPlayerEventListenerList) {
                onPlayerEventListener.onStartPlay(videoId, startPosition);
            }
        }
    }

    /**
     * index and videoId come from the same preparing message that triggers notifyOnStartPlay, and
     * this call is made right after it.
     */
    void notifyPlayInfoChange(int index, String videoId) {
        if (mPlayInfoChangeListenerList != null) {
            for (OnPlayInfoChangeListener listener : mPlayInfoChangeListenerList) {
                listener.onPlayInfoChange(index, videoId);
            }
        }
    }

    void notifyOnPause(String videoId) {
        if (mOnPlayerEventListenerList != null) {
            for (OnPlayerEventListener onPlayerEventListener : mOnPlayerEventListenerList) {
                onPlayerEventListener.onPause(videoId);
            }
        }
    }

    void notifyOnComplete(String videoId, String nextVideoId) {
        if (mOnPlayerEventListenerList != null) {
            for (OnPlayerEventListener onPlayerEventListener : mOnPlayerEventListenerList) {
                onPlayerEventListener.onComplete(videoId, nextVideoId);
            }
        }
    }

    /**
     * Serves only the deprecated list. notifyVideoProgressChange2 serves the other list with the
     * same numbers plus the video id.
     */
    void notifyVideoProgressChange(long currentPosition, long totalDuration) {
        if (mOnPlayerProgressListenerList != null) {
            for (OnPlayerProgressListener listener : mOnPlayerProgressListenerList) {
                listener.onProgressChange(currentPosition, totalDuration);
            }
        }
    }

    void notifyVideoProgressChange2(String videoId, long currentPosition, long totalDuration) {
        if (mOnPlayerProgressListener2List != null) {
            for (OnPlayerProgressListener2 listener : mOnPlayerProgressListener2List) {
                listener.onProgressChange(videoId, currentPosition, totalDuration);
            }
        }
    }

    void notifyOnBufferStart() {
        if (mOnBufferingListenerList != null) {
            for (OnBufferingListener onBufferingListener : mOnBufferingListenerList) {
                onBufferingListener.onBufferStart();
            }
        }
    }

    void notifyOnBuffrerEnd() {
        if (mOnBufferingListenerList != null) {
            for (OnBufferingListener onBufferingListener : mOnBufferingListenerList) {
                onBufferingListener.onBufferEnd();
            }
        }
    }

    void notifyError(int errorCode) {
        if (mOnVideoErrorListenerList != null) {
            for (OnVideoErrorListener listener : mOnVideoErrorListenerList) {
                listener.onError(errorCode);
            }
        }
    }


    /**
     * 视频播放事件
     */
    public interface OnPlayerEventListener {
        void onStartPlay(String videoId, long startPosition);

        void onPause(String videoId);

        /**
         * nextVideoId is null when the completion message carried no next item.
         */
        void onComplete(String videoId, @Nullable String nextVideoId);
    }

    public interface OnPlayInfoChangeListener {
        /**
         * index is read from the preparing message's index key; a missing key gives 0.
         */
        void onPlayInfoChange(int index, String videoId);
    }

    /**
     * 视频缓冲监听
     */
    public interface OnBufferingListener {
        void onBufferStart();

        void onBufferEnd();
    }

    /**
     * 视频进度监听
     */
    @Deprecated
    public interface OnPlayerProgressListener {
        void onProgressChange(long currentPosition, long totalDuration);
    }

    /**
     * 视频进度监听
     */
    public interface OnPlayerProgressListener2 {
        void onProgressChange(String videoId, long currentPosition, long totalDuration);
    }

    /**
     * 视频错误监听
     */
    public interface OnVideoErrorListener {
        void onError(int errorCode);
    }
}
