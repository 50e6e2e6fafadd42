/*
 * Chapter entry pairing an id and name with its access role. Its fields are final, and serializing
 * it also serializes the role.
 */
package com.tellenix.bean.xml;

import com.tellenix.bean.TopicRole;

import java.io.Serializable;

/**
 * chapterinfo.xml 中的一个章节(一套题): id 与名称
 */
public class TKItem implements Serializable {
    private final int id;
    private final String name;
    private final TopicRole role;

    public TKItem(int id, String name, TopicRole role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    /**
     * 这套题的使用权限
     */
    public TopicRole getRole() {
        return role;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
