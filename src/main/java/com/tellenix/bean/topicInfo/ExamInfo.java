/*
 * Chapter exam progress that adds a submit flag and derives a percentage score from the inherited
 * counts.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;

/**
 * 章节考试的进度, 交卷后记下得分
 */
public class ExamInfo extends HasChapterTopicInfo implements DoTopicInfo.NeedSubmitAnswer {
    private boolean hasSubmit;

    public ExamInfo() {
    }

    public ExamInfo(HasChapterTopicDoorBell doorBell) {
        super(doorBell);
    }

    @Override
    public boolean isHasSubmit() {
        return hasSubmit;
    }

    @Override
    public void setHasSubmit(boolean hasSubmit) {
        this.hasSubmit = hasSubmit;
    }

    /**
     * 百分制得分: 答对的题数占总题数的比例
     */
    public int getScore() {
        // Integer division truncates: 7 correct of 9 gives 700 / 9 = 77. Zero topics returns 0
        // rather than dividing by zero.
        return getTopicCount() == 0 ? 0 : getCorrectCount() * 100 / getTopicCount();
    }
}
