/*
 * Holds one period of a one-yuan purchase event as four read-only parts: the period with its
 * winner, the purchase records, the event and the prize. Each nested type has only getters and
 * nothing in these classes assigns a field, so every field keeps its default, null or 0, unless it
 * is set from outside the class.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 一元购活动的一期：期数与中奖者、参与记录、活动、奖品
 */
public class LuckyBean {
    private StageBean stage;
    /**
     * Has no initializer, so it is null rather than empty when no records were supplied.
     */
    private List<PayListBean> payList;
    private EventBean event;
    private PrizeBean prize;

    public StageBean getStage() {
        return stage;
    }

    public List<PayListBean> getPayList() {
        return payList;
    }

    public EventBean getEvent() {
        return event;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public static class StageBean {
        private int stage_no;
        private String lucky_user;
        private String lucky_code;
        private long start_time;

        public int getStage_no() {
            return stage_no;
        }

        public String getLucky_user() {
            return lucky_user;
        }

        public String getLucky_code() {
            return lucky_code;
        }

        public long getStart_time() {
            return start_time;
        }
    }

    /**
     * One purchase record: the buyer's name, the code they received and a long time value.
     */
    public static class PayListBean {
        private String user_name;
        private String qcode;
        private long timeser;

        public String getUser_name() {
            return user_name;
        }

        public String getQcode() {
            return qcode;
        }

        public long getTimeser() {
            return timeser;
        }
    }

    public static class EventBean {
        private int nowStage;
        private String eventName;
        private int peopleNum;

        public int getNowStage() {
            return nowStage;
        }

        public String getEventName() {
            return eventName;
        }

        public int getPeopleNum() {
            return peopleNum;
        }
    }

    /**
     * Carries only the prize id; no other prize data is part of this record.
     */
    public static class PrizeBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
