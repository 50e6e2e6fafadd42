/*
 * Retention-period constants; MILLIS_PER_DAY is 86,400,000 milliseconds, used for day arithmetic.
 */
package com.tellenix.db.config;

/**
 * 本地数据的保留期限
 */
public class AppConfig {
    /**
     * 软件消息弹出提示的有效天数
     */
    public static final int EXPIRE_DAYS = 7;
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
}
