/*
 * Fixes TopicMode.ExtractMode and carries a chapter id, a class id and a restart flag. Both ids
 * are stored as given, so either may be null when the other one scopes the test.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.TopicMode;

/**
 * 提取考点测试: 章节id或班级id, 是否重新开始
 */
public class ExtractModeDoorBell extends BaseTopicDoorBell {
    private final String chapterId;
    private final String classId;
    private final boolean reStart;

    public ExtractModeDoorBell(String chapterId, String classId, boolean reStart) {
        super(TopicMode.ExtractMode);
        this.chapterId = chapterId;
        this.classId = classId;
        this.reStart = reStart;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getClassId() {
        return classId;
    }

    public boolean isReStart() {
        return reStart;
    }
}
