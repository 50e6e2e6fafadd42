/*
 * A named unit holding a mutable chapter list. getItems returns the live list, which
 * TopicChapterLoader appends to while parsing.
 */
package com.tellenix.bean.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * chapterinfo.xml 中的一个单元及其章节
 */
public class UnitTopicBean implements Serializable {
    private final String name;
    private final List<TKItem> items = new ArrayList<>();

    public UnitTopicBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<TKItem> getItems() {
        return items;
    }
}
