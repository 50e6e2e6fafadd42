/*
 * Question types with their Chinese type names; convert2TopicType maps stored QuestionType text to
 * a constant.
 */
package com.tellenix.enumerate;

/**
 * 题型，对应 DataBaseTest.QuestionType（题型名称或枚举名）
 */
public enum TopicType {
    SingleChoice("最佳选择题"),
    Cooperate("配伍选择题"),
    MultipleChoices("多项选择题"),
    TrueOrFalse("判断题"),
    Analysis("分析题"),
    A3A4("A3/A4型题"),
    Mix("案例分析题"),
    MaterialAnalysis("材料分析题");

    private final String desc;

    TopicType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public static TopicType convert2TopicType(String questionType) {
        if (questionType != null) {
            String type = questionType.trim();
            for (TopicType topicType : values()) {
                // After trimming, accepts the constant name in any case or the exact description;
                // " truEorfalse " and "判断题" both give TrueOrFalse.
                if (topicType.name().equalsIgnoreCase(type) || topicType.desc.equals(type)) {
                    return topicType;
                }
            }
        }
        // Null or unmatched text falls back to SingleChoice.
        return SingleChoice;
    }
}
