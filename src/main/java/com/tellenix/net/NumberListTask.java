/*
 * Checks that request strings are comma-separated lists of 1 to 10 digit numbers and splits them.
 */
package com.tellenix.net;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.util.ListUtils;

/**
 * 操作请求的数字列表的工具类
 */
public abstract class NumberListTask implements Runnable {
    /**
     * 匹配以,分隔、每段1到10位纯数字的正则表达式
     */
    private static final String NUMBER_REGEX = "^[0-9]{1,10}(,[0-9]{1,10})*,?$";


    public boolean isValidNumberList(String s) {
        // Empty input is rejected here before the pattern is applied.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return ListUtils.matches(NUMBER_REGEX, s);
    }

    /**
     * Null or empty input gives null; String.split drops trailing empty parts, so "1,2," becomes
     * ["1","2"].
     */
    @Nullable
    public String[] splitNumbers(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return s.split(",");
    }

}
