/*
 * Access rule for a question set: a role code turned into a TopicRoleType, the set id, the number
 * of shares needed, an extra value, a message, and a share link and text. showShare passes this
 * object and its set id to FreeTopicFragment.shareTopic, using getShareDescNotNull for the share
 * text.
 */
package com.tellenix.bean;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.sytatia.escode.R;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.ui.fragment.FreeTopicFragment;

import java.io.Serializable;

/**
 * 一套试题的使用权限（免费、分享解锁、试用、付费）
 */
public class TopicRole implements Serializable {
    private int role;
    private int topicSetId;
    private int requireShareCount;
    private int extValue;
    private String message;
    private String shareUrl;
    private String shareDesc;

    /**
     * Leaves every field at its default, 0 or null.
     */
    public TopicRole() {
    }

    /**
     * shareDesc is not a parameter, so it stays null and getShareDescNotNull falls back to the app
     * name.
     */
    public TopicRole(int role, int topicSetId, int requireShareCount, int extValue, String message, String shareUrl) {
        this.role = role;
        this.topicSetId = topicSetId;
        this.requireShareCount = requireShareCount;
        this.extValue = extValue;
        this.message = message;
        this.shareUrl = shareUrl;
    }

    public TopicRoleType getTopicRoleType() {
        // Converts the stored int on every call rather than keeping the enum.
        return TopicRoleType.convertTopicRole(role);
    }

    public int getTopicSetId() {
        return topicSetId;
    }

    public int getRequireShareCount() {
        return requireShareCount;
    }

    public int getExtValue() {
        return extValue;
    }

    public String getMessage() {
        return message;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareDescNotNull(Context context) {
        // Falls back to the app-name string when shareDesc is null or empty; context is used only
        // on that fallback path.
        return TextUtils.isEmpty(shareDesc) ? context.getString(R.string.app_name) : shareDesc;
    }

    /**
     * 分享这套试题, 分享成功后计入解锁次数
     */
    public void showShare(FragmentActivity activity) {
        // The activity also serves as the Context for the fallback share text.
        FreeTopicFragment.shareTopic(activity, getShareDescNotNull(activity), this, topicSetId);
    }
}
