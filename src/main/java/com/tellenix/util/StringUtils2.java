package com.tellenix.util;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.tellenix.common.TextUtil;

public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * True when the text holds something other than white space.
     */
    public static boolean hasText(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static CharSequence colorText(CharSequence text, int color) {
        return TextUtil.spanColor(text, color);
    }

    public static CharSequence colorSpan(CharSequence text, int color) {
        return TextUtil.spanColor(text, color);
    }

    public static CharSequence buildSizeColorSpan(String text, int sizeSp, int color) {
        return buildStyledText(text, sizeSp, color);
    }

    /**
     * The text in the given size (sp) and colour.
     */
    public static SpannableStringBuilder buildStyledText(String text, int sizeSp, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Counts of ten thousand and more in units of 万 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f);
    }

    /**
     * True for a url with a scheme, such as "http://host/a"; false for "/a" or "a.html".
     */
    public static boolean isAbsoluteUrl(String url) {
        return !TextUtils.isEmpty(url) && Uri.parse(url).isAbsolute();
    }
}
