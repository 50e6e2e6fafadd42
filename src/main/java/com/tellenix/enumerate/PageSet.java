/*
 * Entry topic sets, each pairing a question-bank set id with the string resource for its title;
 * getStr resolves that title through a Context.
 */
package com.tellenix.enumerate;

import android.content.Context;
import android.support.annotation.StringRes;

import com.sytatia.escode.R;

/**
 * 题目集合（入口页面），value 为题库中的题集id
 */
public enum PageSet {
    FreeTopic(1, R.string.page_set_free_topic),
    MyWrongTopic(2, R.string.page_set_my_wrong_topic),
    MyNote(3, R.string.page_set_my_note),
    MyCollection(4, R.string.page_set_my_collection),
    // 体验/购买的章节: 前几道题免费, 其余需要VIP
    VipTopic(5, R.string.page_set_vip_topic);

    /**
     * The set id from the question bank; for every constant here it equals the ordinal plus one.
     */
    private final int value;
    @StringRes
    private final int stringId;

    PageSet(int value, @StringRes int stringId) {
        this.value = value;
        this.stringId = stringId;
    }

    public int getValue() {
        return value;
    }

    @StringRes
    public int getStringId() {
        return stringId;
    }

    public String getStr(Context context) {
        // Reads through the given context's resources, so the title follows that context's locale.
        return context.getString(stringId);
    }
}
