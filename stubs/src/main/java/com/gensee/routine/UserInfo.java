// Stand-in for the live-class SDK's room user (com.gensee.routine.UserInfo).
package com.gensee.routine;

public class UserInfo {
    public static final int ROLE_HOST = 1;
    public static final int ROLE_PRESENTOR = 2;
    public static final int ROLE_PANELIST = 4;
    public static final int ROLE_ATTENDEE = 8;

    private final long id;
    private final String name;
    private final int role;

    public UserInfo(long id, String name, int role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean IsHost() {
        return (role & ROLE_HOST) != 0;
    }

    public boolean IsPresentor() {
        return (role & ROLE_PRESENTOR) != 0;
    }

    public boolean IsPanelist() {
        return (role & ROLE_PANELIST) != 0;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + id + ", name=" + name + ", role=" + role + "}";
    }
}
