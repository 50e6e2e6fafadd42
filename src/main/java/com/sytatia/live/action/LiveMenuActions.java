/*
 * Each public call builds a RoomEvent from a type string and optional data, code, title and
 * message, and hands it to the EventDispatcher singleton. For room callbacks, this class turns the
 * incoming code or state into the Chinese text to show. Lifecycle and menu calls carry only the
 * type. BaseStore matches a type by exact string equality, so a type string must keep its exact
 * spelling for a receiver to find it.
 */
package com.sytatia.live.action;

import android.util.Pair;
import android.view.View;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.sytatia.dispatch.EventDispatcher;
import com.sytatia.genseelive.util.GenseeUtil;

import java.util.HashMap;

/**
 * Turns room callbacks, activity lifecycle steps and menu clicks into RoomEvents for
 * RoomStateManager.
 */
public class LiveMenuActions {

    /**
     * The extra fields are set before dispatch so any receiver sees them. The two-argument form
     * leaves code at 0 and title and message null.
     */
    private void send(String type, Object data, int code, String title, String message) {
        RoomEvent event = new RoomEvent(type, data);
        event.code = code;
        event.title = title;
        event.message = message;
        EventDispatcher.getInstance().dispatch(event);
    }

    private void send(String type, Object data) {
        send(type, data, 0, null, null);
    }

    public void onCreate() {
        send("ACTIVITY_ON_CREATE_NULL", null);
    }

    public void onPause() {
        send("ACTIVITY_ON_PAUSE__NULL", null);
    }

    public void onResume() {
        send("ACTIVITY_ON_RESUME_NULL", null);
    }

    public void onDestroy() {
        send("ACTIVITY_ON_DESTORY_NULL", null);
    }

    public void onBackPressed(Boolean isLandscape) {
        // A null isLandscape is sent as false, so the data is always a non-null Boolean.
        send("ON_BACK_PRESS__BOOLEAN", isLandscape != null && isLandscape);
    }

    public void onInited(String domain) {
        send("RT_COMP_INIT_SUCCESS__STRING", domain);
    }

    public void onErr(int err) {
        // The error code goes out both as data and as code. The message shown comes from
        // GenseeUtil.errorMessage(err).
        send("RT_COMP_INIT_ERROR__CODE_AND_MSG", err, err, "进入直播间失败", GenseeUtil.errorMessage(err));
    }

    public void onInit(boolean succ) {
        send("SDK_INIT__BOOLEAN", succ, 0, "初始化", succ ? "初始化成功" : "初始化失败");
    }

    public void onChatMode(int chatMode) {
        // Only chatMode 0 gives the forbidden text, and any other value, such as 1 or 2, gives the
        // allowed text. Data is null, so the mode travels only in code.
        send("ROOM_CHAT_MODE_CHANGE__CODE_AND_MSG", null, chatMode, null, chatMode == 0 ? "禁止聊天" : "允许聊天");
    }

    public void onRoomJoin(int result, UserInfo user, boolean succ) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserInfo", user);
        map.put("isSuccessed", succ);
        // The map holds user under "UserInfo" and succ under "isSuccessed". The failure title and
        // message are attached whatever succ is, with result in the text: result 5 gives
        // 加入直播间失败（5），请重试.
        send("ROOM_JOIN_STATE__MAP", map, result, "加入直播间失败", "加入直播间失败（" + result + "），请重试");
    }

    public void onRoomLeave(int reason) {
        HashMap<String, Object> map = new HashMap<>();
        // isNormal is true only for reason 0. Reasons 1 to 3 each get their own message, and every
        // other value, 0 included, gets the disconnected message.
        map.put("isNormal", reason == 0);
        String message;
        switch (reason) {
            case 1:
                message = "您已被请出直播间";
                break;
            case 2:
                message = "连接超时，已离开直播间";
                break;
            case 3:
                message = "本次直播已结束";
                break;
            default:
                message = "与直播间的连接已断开";
        }
        send("ROOM_LEAVE_REASON__MAP", map, reason, "离开直播间", message);
    }

    public void onRoomLock(boolean lock) {
        send("ROOM_LOCK_STATE__CHANGE__BOOLEAN", lock);
    }

    public void onRoomPublish(State state) {
        String name;
        // S_RUNNING, S_PAUSED and S_STOPPED get their own names, and any other State gets the
        // not-started name. A null state throws NullPointerException at the switch.
        switch (state) {
            case S_RUNNING:
                name = "直播中";
                break;
            case S_PAUSED:
                name = "直播暂停";
                break;
            case S_STOPPED:
                name = "直播已结束";
                break;
            default:
                name = "直播未开始";
        }
        send("ROOM_PUBLISH_STATE_CHANGE__STATE", state, 0, "直播状态", name);
    }

    public void onRoomReconnecting() {
        send("ROOM_RECONNECTING__MSG", null, 0, null, "网络不稳定，正在重新连接...");
    }

    public void onRoomBroadcastMsg(String message) {
        send("ROOM_BROAD_CAST_MSG__STRING", message, 0, "直播间广播", message);
    }

    public void onSettingSet(String key, int value) {
        // The int is turned into its decimal string, so both overloads send the same Pair<String,
        // String> event.
        onSettingSet(key, String.valueOf(value));
    }

    public void onSettingSet(String key, String value) {
        send("ROOM_SETTING_CONFIG_CALL_BACK__Pair_Str_Str", new Pair<>(key, value));
    }

    public void retry() {
        send("ON_RECONNECT_CLICK", null);
    }

    public void selectBetterNet() {
        // Sends exactly the same event as switchNetRouter.
        switchNetRouter();
    }

    public void switchNetRouter() {
        send("ONCLICK_MENU_SELECT_NET__NULL", null, 0, "选择网络", null);
    }

    public void share() {
        send("ONCLICK_MENU_SHARE__NULL", null);
    }

    public void sendErrorReport() {
        send("ONCLICK_MENU_SEND_ERROR_REPORT__NULL", null);
    }

    public void onFullScreenClick(View view) {
        send("ON_FULL_SCREEN_BUTTON_CLICK__NULL", null);
    }

    // No store keeps these room callbacks; they are taken and dropped here.

    public void onLottery(byte seatId, String xml) {
    }

    public void onNetworkBandwidth(int upload, int download) {
    }

    public void onNetworkReport(byte networkStrength) {
    }

    public void onRoomData(String userInfo, long userId) {
    }

    public void onRoomHanddown(long userId) {
    }

    public void onRoomHandup(long userId, String userInfo) {
    }

    public void onRoomPhoneCallingStatus(String tel, int state, int duration) {
    }

    public void onRoomPhoneServiceStatus(boolean status) {
    }

    public void onRoomRecord(State state) {
    }

    public void onRoomRollcall(int rollcallId) {
    }

    public void onRoomRollcallAck(long userId) {
    }

    public void onRoomUserJoin(UserInfo user) {
    }

    public void onRoomUserLeave(UserInfo user) {
    }

    public void onRoomUserUpdate(UserInfo user) {
    }
}
