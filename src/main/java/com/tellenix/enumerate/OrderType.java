package com.tellenix.enumerate;

/**
 * 订单类型。<br/>
 *
 */
public enum OrderType {
    VideoCourse(0),//课程
    TopicLib(1),//题库
    Book(2),//图书
    LiveAudition(3),//直播费
    LuckBuy(4),//幸运购
    CourseUpdate(5),//课程升级
    /**
     * Code 6 is skipped. Use getType() rather than ordinal() for the stored code.
     */
    AccurateTopic(7);//精准题库

    private final int type;

    OrderType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
