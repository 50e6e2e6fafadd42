package com.oblelio.cvplayer.constant;

/**
 * 事件ID统一管理
 */

public class EventIDConstant {

    public interface PlayerListenerEvent {
        int ON_NOTIFY_PREPARING = 100;
        int ON_NOTIFY_ERROR = 101;
        int ON_NOTIFY_START = 102;
        int ON_NOTIFY_PAUSE = 103;
        //播放器已经准备好（缓冲好）可以播放视频了
        int ON_NOTIFY_PLAYING = 104;
        /**
         * ON_NOTIFY_PLAYER_PREPARED has its own value, distinct from ON_NOTIFY_PLAYING, so a
         * receiver can tell the two apart and one switch can list both as case labels.
         */
        int ON_NOTIFY_PLAYER_PREPARED = 107;
        int ON_NOTIFY_PROGRESS_UPDATING = 105;
        int ON_NOTIFY_PLAY_COMPLETE = 106;

    }

    /**
     * View events use 1–17, listener events 100–107 and player events 1000 and up, so the groups
     * never collide. Keep new ids inside their group's range.
     */
    public interface PlayerViewEvent {
        int ON_SHOW_PREPARING = 1;
        int ON_SHOW_ERROR = 2;
        int ON_SHOW_TOAST = 3;
        int ON_SHOW_PLAYING = 4;
        int ON_SHOW_PAUSE = 5;
        int ON_SHOW_LOADING = 6;
        int ON_HIDE_LOADING = 7;
        int ON_SHOW_COMPLETE = 8;
        int ON_SHOW_NOTICE_MOBILE_NET_PLAY = 9;
        int ON_SHOW_NETWORK_UNABLE = 10;
        int ON_VIDEO_SIZE_CHANGE = 11;
        int ON_PROGRESS_UPDATING = 12;
        int ON_BUFFERING_UPDATE = 13;
        int ON_SET_KEEP_SCREEN_ON = 14;
        int ON_SET_COVER_IMAGE = 15;
        int ON_VIDEO_START_RENDER = 16;
        int ON_SHOW_FUNCTION_LAYOUT = 17;

    }

    /**
     * Commands sent to the player. 1000 and up keeps them apart from listener and view event ids.
     */
    public interface PlayerEvent {
        int TO_PLAY_VIDEO_ON_LINE = 1000;
        int TO_PLAY_VIDEO_OFF_LINE = 1001;
        //开始播放
        int TO_START_VIDEO = 1002;
        //暂停播放
        int TO_PAUSE_VIDEO = 1003;
        //播放器停止，需要再次prepare
        int TO_STOP_VIDEO = 1004;
        int TO_SEEK_VIDEO = 1005;
        int TO_SET_SURFACE = 1006;
        int TO_SET_SPEED = 1007;
        //设置清晰度
        int TO_SET_DEFINITION = 1008;
        int TO_SET_NET_LINE = 1009;
        int TO_DESTROY_PLAYER = 1010;
        //设置播放器其他选项
        int TO_SET_OPTION = 1011;
    }

}
