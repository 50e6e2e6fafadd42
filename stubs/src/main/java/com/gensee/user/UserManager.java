// Stand-in for the live-class SDK's user list (com.gensee.user.UserManager): the users now in the room.
package com.gensee.user;

import com.gensee.routine.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private final Map<Long, UserInfo> users = new ConcurrentHashMap<>();

    public static UserManager getIns() {
        return INSTANCE;
    }

    public UserInfo getUserByUserId(long userId) {
        return users.get(userId);
    }

    public void add(UserInfo user) {
        users.put(user.getId(), user);
    }

    public void clear() {
        users.clear();
    }
}
