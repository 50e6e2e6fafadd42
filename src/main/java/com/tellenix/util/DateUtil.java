package com.tellenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * The number in Chinese numerals, e.g. 3 gives "三", 12 gives "十二", 25 gives "二十五" and
     * 105 gives "一百零五". Numbers below 1 or above 999 stay in digits.
     */
    public static String formatNumber(int number) {
        if (number < 1 || number > 999) {
            return String.valueOf(number);
        }
        int hundreds = number / 100;
        int tens = number / 10 % 10;
        int ones = number % 10;
        StringBuilder builder = new StringBuilder();
        if (hundreds > 0) {
            builder.append(DIGITS[hundreds]).append("百");
            if (tens == 0 && ones != 0) {
                builder.append("零");
            }
        }
        if (tens > 0) {
            if (tens > 1 || hundreds > 0) {
                builder.append(DIGITS[tens]);
            }
            builder.append("十");
        }
        if (ones > 0) {
            builder.append(DIGITS[ones]);
        }
        return builder.toString();
    }

    public static String formatWeekNumber(int week) {
        return formatNumber(week);
    }

    /**
     * "HH:mm" of a time in milliseconds.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * "MM月dd日" of a time in milliseconds.
     */
    public static String formatDay(long millis) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(millis));
    }

    /**
     * A duration as "HH:mm:ss", e.g. 3725000 ms gives "01:02:05".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * True when the day given as "yyyy-MM-dd" lies more than days days before now. A text that is
     * not such a date counts as over.
     */
    public static boolean isOverDays(String day, int days) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
            return System.currentTimeMillis() - date.getTime() > days * 24L * 60 * 60 * 1000;
        } catch (ParseException e) {
            return true;
        }
    }
}
