package com.tellenix.bean.xml;

import java.io.Serializable;

/**
 * chapterinfo.xml 中的一个章节(一套题): id 与名称
 */
public class TKItem implements Serializable {
    private final int id;
    private final String name;

    public TKItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
