/*
 * Live course schedule: the lessons, the quiz entries, the user's purchased class ids and a
 * recommended price id. Each lesson works out its own status in ensureTeachCastStatus from the
 * list's classIds and the current clock, so a status is only as fresh as the last call to it and
 * stays NotOrder until the first call. Lessons sort by start time through compareTo.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.enumerate.TeachCastStatus;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 直播课表
 */
public class TeachCastListBean {
    private String basepath;
    /**
     * 用户已购买的班级id，以逗号分隔
     */
    private String classIds;
    private List<TeachCastItemBean> list;
    /**
     * Quizzes kept apart from the lessons; a lesson holds at most one through its
     * liveTestTopicBean field.
     */
    private List<LiveTestTopicBean> kslist;
    private String recommendPriceId;

    public String getBasepath() {
        return basepath;
    }

    public String getClassIds() {
        return classIds;
    }

    public List<TeachCastItemBean> getList() {
        return list;
    }

    public List<LiveTestTopicBean> getKslist() {
        return kslist;
    }

    public String getRecommendPriceId() {
        return recommendPriceId;
    }

    /**
     * The only setter on the list, so the recommended price id can be replaced after the data is
     * loaded.
     */
    public void setRecommendPriceId(String recommendPriceId) {
        this.recommendPriceId = recommendPriceId;
    }

    /**
     * 直播课的随堂测试
     */
    public static class LiveTestTopicBean implements Serializable {
        private int id;
        private int ks_id;
        private String title;

        public int getId() {
            return id;
        }

        public int getKs_id() {
            return ks_id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A lesson with its times, teacher, share text and replay path; compareTo looks only at
     * startTime, so two lessons with the same start compare equal even if they differ otherwise.
     */
    public static class TeachCastItemBean implements Serializable, Comparable<TeachCastItemBean> {
        /**
         * 开课前多久可以进入直播间
         */
        private static final long ALLOW_IN_AHEAD = 5 * 60 * 1000;

        private int id;
        private String title;
        /**
         * Epoch milliseconds, since it is compared against System.currentTimeMillis.
         */
        private long startTime;
        /**
         * Also milliseconds; from this moment on the lesson counts as ended.
         */
        private long endTime;
        private String address;
        private String teacherImg;
        private String teacherName;
        private String url;
        private String surl;
        private String stitle;
        private String sdesc;
        /**
         * Null or empty means the replay is not ready yet.
         */
        private String vedioPath;
        private int role;
        private int appointNum;
        /**
         * 1 means the user has booked; any other value counts as not booked.
         */
        private int signin;
        /**
         * Matched as a whole token against the comma-split classIds.
         */
        private String classId;
        private String recommendEverstarPriceId;
        private boolean hasPermission;
        /**
         * Starts as NotOrder so that a lesson has a status before ensureTeachCastStatus runs.
         */
        private TeachCastStatus teachCastStatus = TeachCastStatus.NotOrder;
        private LiveTestTopicBean liveTestTopicBean;
        private boolean monthLastItem;

        /**
         * 根据用户的班级、预约和时间确定状态
         */
        public void ensureTeachCastStatus(String classIds) {
            // Exact token match after the split: with classIds "12,34", classId "34" matches and
            // "3" does not; spaces are not trimmed, so in "12, 34" the second token " 34" does not
            // match "34".
            hasPermission = !TextUtils.isEmpty(classId) && !TextUtils.isEmpty(classIds)
                    && Arrays.asList(classIds.split(",")).contains(classId);
            // The clock is read once, and the cases are tested latest first: ended, then open,
            // then not yet open.
            long now = System.currentTimeMillis();
            // At or after endTime: replay ready if vedioPath is set, otherwise preparing.
            if (now >= abortInTime()) {
                teachCastStatus = TextUtils.isEmpty(vedioPath) ? TeachCastStatus.PlayBackPreparing : TeachCastStatus.PlayBackReady;
            } else if (now >= allowInTime()) {
                teachCastStatus = TeachCastStatus.Living;
            } else {
                // Before the window only booking decides the status; hasPermission does not affect
                // it.
                teachCastStatus = signin == 1 ? TeachCastStatus.Ordered : TeachCastStatus.NotOrder;
            }
        }

        public long allowInTime() {
            // ALLOW_IN_AHEAD is 5 * 60 * 1000 = 300000 ms, so startTime 1,000,000 gives 700,000.
            return startTime - ALLOW_IN_AHEAD;
        }

        public long abortInTime() {
            return endTime;
        }

        /**
         * 本月最后一节课（服务器给出）
         */
        public boolean isMonthLastItem() {
            return monthLastItem;
        }

        @Override
        public int compareTo(TeachCastItemBean o) {
            // Compares rather than subtracts, since a long difference cast to int can overflow and
            // flip its sign.
            return startTime < o.startTime ? -1 : (startTime == o.startTime ? 0 : 1);
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getUrl() {
            return url;
        }

        /**
         * url and surl can be replaced after loading.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public String getSurl() {
            return surl;
        }

        public void setSurl(String surl) {
            this.surl = surl;
        }

        public String getStitle() {
            return stitle;
        }

        public String getSdesc() {
            return sdesc;
        }

        public String getVedioPath() {
            return vedioPath;
        }

        public int getRole() {
            return role;
        }

        public int getAppointNum() {
            return appointNum;
        }

        public int getSignin() {
            return signin;
        }

        public void setSignin(int signin) {
            // Changes only the booking flag; the status follows on the next ensureTeachCastStatus
            // call.
            this.signin = signin;
        }

        public String getRecommendEverstarPriceId() {
            return recommendEverstarPriceId;
        }

        public void setRecommendEverstarPriceId(String recommendEverstarPriceId) {
            this.recommendEverstarPriceId = recommendEverstarPriceId;
        }

        public boolean isHasPermission() {
            return hasPermission;
        }

        public TeachCastStatus getTeachCastStatus() {
            return teachCastStatus;
        }

        public void setTeachCastStatus(TeachCastStatus teachCastStatus) {
            // Replaces the computed status until ensureTeachCastStatus runs again.
            this.teachCastStatus = teachCastStatus;
        }

        public LiveTestTopicBean getLiveTestTopicBean() {
            return liveTestTopicBean;
        }

        public void setLiveTestTopicBean(LiveTestTopicBean liveTestTopicBean) {
            this.liveTestTopicBean = liveTestTopicBean;
        }
    }
}
