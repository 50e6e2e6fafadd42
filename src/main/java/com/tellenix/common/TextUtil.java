/*
 * Static text helpers: a whole-string color span, a repeated character, masking part of a string
 * with 'X', and checks for empty, literal "null" or http-prefixed text.
 */
package com.tellenix.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class TextUtil {

    public static SpannableString spanColor(CharSequence text, int color) {
        // Null or empty input becomes "", so the span covers zero characters instead of failing.
        text = TextUtils.isEmpty(text) ? "" : text;
        SpannableString out = new SpannableString(text);
        out.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return out;
    }

    public static String repeatChar(char c, int count) {
        StringBuilder builder = new StringBuilder();
        // A count of zero or below gives "".
        for (int i = 0; i < count; i++)
            builder.append(c);
        return builder.toString();
    }

    /**
     * from and len are 1-based, inclusive positions; for example "13812345678", 4, 7 becomes
     * "138XXXX5678", and "12345", 4, 7 becomes "123XX". from must be at least 1, and a string
     * shorter than from comes back unchanged.
     */
    public static final String maskMiddle(String str, int from, int len) {
        int length = str.length();
        if (length >= from) { // 字符串长度限制在下限之上
            if (length < len)  //字符串长度限制在重点以下
                str = str.substring(0, from - 1) + repeatChar('X', length - from + 1);
            else
                str = str.substring(0, from - 1) + repeatChar('X', len - from + 1) + str.substring(len);
        }
        return str;
    }

    public static boolean isNullText(CharSequence text) {
        // The literal text "null" also counts as empty.
        return TextUtils.isEmpty(text) || TextUtils.equals("null", text);
    }

    public static boolean isHttpUrl(String url) {
        // Only the prefix is checked, so "https" addresses also pass.
        return !isNullText(url) && url.startsWith("http");
    }
}
