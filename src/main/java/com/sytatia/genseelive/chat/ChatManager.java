/*
 * Process-wide singleton that receives chat events from the Gensee SDK through its IChatCallBack
 * and keeps them. Public messages become UserMessage objects, appended to a list guarded by the
 * read-write lock inherited from StateHolder. Private messages go to ChatRoomManager, keyed by the
 * other user's id. The chat-enable flag is passed to the registered ChatEnableListener, and each
 * public message ends with a call to the TaskRetListener. setLiveCallback must therefore run
 * before the first public message arrives.
 */
package com.sytatia.genseelive.chat;

import com.gensee.callback.IChatCallBack;
import com.gensee.chat.msg.AbsChatMessage;
import com.gensee.chat.msg.PrivateMessage;
import com.gensee.room.RTRoom;
import com.gensee.routine.UserInfo;
import com.sytatia.genseelive.bean.UserMessage;
import com.sytatia.genseelive.callback.ChatEnableListener;
import com.sytatia.genseelive.callback.TaskRetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>
 * 来自服务器的聊天数据暂时统一保存到此处
 */

public class ChatManager extends StateHolder {

    private ChatEnableListener chatEnableListener;
    private TaskRetListener liveCallback;

    // 聊天的回调
    private IChatCallBack chatCallBack = new IChatCallBack() {


        // Forwards only when a listener is set, otherwise the flag is dropped; the inherited
        // chatEnabled field is not updated here.
        @Override
        public void onChatEnable(boolean enable) {
            if (chatEnableListener != null) {
                chatEnableListener.setChatEnabled(enable);
            }
        }

        @Override
        public void onChatJoinConfirm(boolean isAll) {
            // no-op
        }

        // A message the local user sent to userId: the sender is the room's own user id and the
        // receiver is userId. It is filed under userId so that it joins that person's
        // conversation.
        @Override
        public void onChatToPersion(long userId, String content, String received) {
            PrivateMessage privateMessage = new PrivateMessage();
            privateMessage.setText(content);
            privateMessage.setTime(Calendar.getInstance().getTimeInMillis());
            privateMessage.setSendUserId(RTRoom.getIns().getUserId());
            privateMessage.setRich(received);
            privateMessage.setReceiveUserId(userId);

            ChatRoomManager.getInstance().addMessage(userId, privateMessage);
        }

        // A message received from userInfo: it is filed under the sender's id, and no receiver id
        // is set.
        @Override
        public void onChatWithPersion(UserInfo userInfo, String content, String rich) {
            PrivateMessage privateMessage = new PrivateMessage();
            privateMessage.setText(content);
            privateMessage.setTime(Calendar.getInstance().getTimeInMillis());
            privateMessage.setSendUserId(userInfo.getId());
            privateMessage.setRich(rich);
            privateMessage.setSendUserName(userInfo.getName());

            ChatRoomManager.getInstance().addMessage(userInfo.getId(), privateMessage);
        }

        @Override
        public void onChatWithPublic(UserInfo userInfo, String content, String rich) {
            UserMessage userMessage = new UserMessage();

            int count = 0;
            int role = 0;
            long personId = 0;
            // Only ids with ten or more digits carry extra data: the tenth digit from the right is
            // the count and the ninth is the role. For example, id 3512345678 gives count 3 and
            // role 5, while shorter ids leave both at 0.
            if ((personId = userInfo.getId()) >= Math.pow(10, 9)) {
                count = digitAt(personId, 10);
                role = digitAt(personId, 9);

            }

            userMessage.setCount(count);
            userMessage.setRole(role);


            userMessage.setText(content);
            userMessage.setRich(rich);
            userMessage.setUserInfo(userInfo);
            userMessage.setTime(Calendar.getInstance().getTimeInMillis());


            addMessage(userMessage);

            // Called after the message is stored, so the listener can already see it through
            // getMessages.
            liveCallback.onTaskFinished();
        }
    };

    // 用于保存公聊信息
    private List<AbsChatMessage> messages = new ArrayList<>();


    /**
     * Private so that instances come only from getInstance.
     */
    private ChatManager() {

    }

    // 取出十进制数从低位数起第location位上的数字
    private static int digitAt(long num, int location) {
        // Divides as a double by 10^(location-1), takes the remainder mod 10, and the int cast
        // drops the fraction. digitAt(3512345678, 10) gives 3.512345678 % 10, which truncates to
        // 3.
        return (int) (((num / Math.pow(10, location - 1)) % 10));
    }


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ChatManager instance;

    /**
     * ChatManager全局唯一
     */
    public static ChatManager getInstance() {
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * 新增公聊与单聊信息
     *
     * @param message
     */
    public void addMessage(AbsChatMessage message) {
        // The write lock shuts out readers in getMessages while the list changes.
        lock.writeLock().lock();
        try {
            messages.add(message);
        } finally {
            lock.writeLock().unlock();
        }
    }


    public void setChatEnableListener(ChatEnableListener chatEnableListener) {
        this.chatEnableListener = chatEnableListener;
    }

    public void setLiveCallback(TaskRetListener liveCallback) {
        this.liveCallback = liveCallback;
    }

    public IChatCallBack getChatCallBack() {
        return chatCallBack;
    }

    public List<AbsChatMessage> getMessages() {

        lock.readLock().lock();
        try {
            // Returns a copy, so callers can iterate without holding the lock, and later additions
            // do not change what they hold.
            return new ArrayList<>(messages);
        } finally {
            lock.readLock().unlock();
        }

    }

    public void clearMessages() {

        lock.writeLock().lock();
        try {
            messages.clear();
        } finally {
            lock.writeLock().unlock();
        }

    }


    /**
     * Only clears the static reference. The next getInstance creates a manager with an empty list
     * and no listeners, while anyone still holding the old chatCallBack keeps feeding the old
     * instance.
     */
    public void release() {
        instance = null;
    }

}
