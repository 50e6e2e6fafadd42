package com.sytatia.genseelive.chat;

import com.gensee.chat.msg.AbsChatMessage;
import com.gensee.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 单聊信息的存储与拉取
 */

public class ChatRoomManager extends StateHolder {

    // 用于保存私聊信息的map
    private Map<Long, Conversation> conversations = new HashMap<>();

    private ChatRoomManager() {
        //no-op
    }

    private static ChatRoomManager instance = null;

    public static ChatRoomManager getInstance() {
        // Creation is synchronized so concurrent first calls share one instance.
        synchronized (ChatRoomManager.class) {
            if (instance == null) {
                instance = new ChatRoomManager();
            }
        }
        return instance;
    }

    /**
     * 返回以startId开头、其后为仍在线且有会话的用户id列表
     *
     * @param startId
     * @return
     */
    public List<Long> getOnlineUserIds(long startId) {

        List<Long> userIds = new ArrayList<>();
        // startId always comes first, even if that user is offline or has no conversation.
        userIds.add(startId);

        lock.readLock().lock();
        try {
            // 在这里直接进行迭代
            for (Long userId : conversations.keySet()) {
                // Skips startId so it is not listed twice, and skips users that UserManager no
                // longer knows.
                if (userId != startId && (UserManager.getIns().getUserByUserId(userId) != null)) {

                    // Unread count starts at -1 and only reaches 0 or more once the other user has
                    // sent something or the count was reset, so conversations holding only our own
                    // messages are left out.
                    if (conversations.get(userId).getUnreadCount() >= 0) {
                        userIds.add(userId);
                    }


                }
            }
        } finally {
            lock.readLock().unlock();
        }


        return userIds;
    }

    public void addMessage(long userId, AbsChatMessage message) {

        lock.writeLock().lock();
        try {
            Conversation conversation = conversations.get(userId);
            if (conversation == null) {
                conversation = new Conversation();
                conversations.put(userId, conversation);
            }

            conversation.addMessage(message);

            // Only messages sent by the conversation partner raise the unread count; our own
            // outgoing ones do not.
            if (message.getSendUserId() == userId) {
                conversation.increment();
            }
        } finally {
            lock.writeLock().unlock();
        }


    }

    /**
     * 重置某一用户的未读消息的个数
     *
     * @param userId
     */
    public void resetUnread(long userId) {
        lock.readLock().lock();
        try {
            Conversation conversation = conversations.get(userId);
            if (conversation != null) {
                conversation.setUnreadCount(0);
            }

        } finally {

            lock.readLock().unlock();
        }
    }

    public void clearMessages(long userId) {

        lock.writeLock().lock();
        try {
            Conversation conversation = conversations.get(userId);
            if (conversation != null) {
                conversation.clear();
            }
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * 获取当前会话的未读消息数
     *
     * @param userId
     * @return
     */
    public long getUnreadCount(long userId) {

        lock.readLock().lock();
        try {
            Conversation conversation = conversations.get(userId);
            if (conversation != null) {
                return conversation.getUnreadCount();
            }
        } finally {
            lock.readLock().unlock();
        }
        // Unknown user gives 0 unread; a known conversation can return -1 before any incoming
        // message.
        return 0;
    }


    public List<AbsChatMessage> getMessages(long userId) {
        lock.readLock().lock();
        try {
            List<AbsChatMessage> messages = new ArrayList<>();
            Conversation conversation = conversations.get(userId);
            if (conversation != null) {
                // Copies into a new list so the caller never holds the live conversation list.
                messages.addAll(conversation.getMessages());
            }
            return messages;
        } finally {
            lock.readLock().unlock();
        }

    }


    private class Conversation {
        /**
         * -1 marks a conversation with no incoming message yet.
         */
        private long unreadCount = -1;
        private List<AbsChatMessage> messages = new ArrayList<>();

        public Conversation() {
        }

        private Conversation copy() {
            Conversation conversation = new Conversation();
            conversation.unreadCount = this.unreadCount;
            conversation.messages.addAll(this.messages);

            return conversation;
        }

        /**
         * The first increment jumps from -1 straight to 1; later ones add 1, e.g. -1 -> 1 -> 2.
         */
        public void increment() {
            //在没有用户输入时，则先对其进行置一
            if (unreadCount < 0) {
                unreadCount += 1;
            }
            unreadCount += 1;
        }

        public void setUnreadCount(long unreadCount) {
            this.unreadCount = unreadCount;
        }

        public void addMessage(AbsChatMessage message) {
            this.messages.add(message);
        }

        public void setMessages(List<AbsChatMessage> messages) {
            this.messages = messages;
        }

        public void clear() {
            if (messages != null) {
                messages.clear();
            }
        }

        public List<AbsChatMessage> getMessages() {
            return messages;
        }

        public long getUnreadCount() {
            return unreadCount;
        }
    }


}
