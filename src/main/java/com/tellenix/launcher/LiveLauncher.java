/*
 * Opens the live-class screen and the topic dialog on behalf of the current user. Every user field
 * comes from the UserInfo singleton at call time, and the live login always uses the fixed default
 * password constant.
 */
package com.tellenix.launcher;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.global.UserInfo;
import com.sytatia.genseelive.LiveMainActivity;
import com.sytatia.genseelive.fragment.TopicDialogFragment;

public class LiveLauncher {
    /**
     * Passed as the user's live-session password in startLiveMain.
     */
    public static final String DEFAULT_PASSWORD = "123456";

    public static void startLiveMain(Context context, final String everstartCompanyId,
                                     final String everstarPassword, final String everstarMyAnswersId,
                                     final String everstarLiveId,
                                     final String priceId,
                                     final String title) {
        // Arguments are positional: company id, username, nickname, default password, user id,
        // null, then the caller's password, answers id, live id, price id and title.
        LiveMainActivity.launch(context,
                everstartCompanyId,
                UserInfo.getInstance().getUsername(),
                UserInfo.getInstance().getNickName(),
                DEFAULT_PASSWORD,
                UserInfo.getInstance().getUserId(),
                null,
                everstarPassword,
                everstarMyAnswersId,
                everstarLiveId,
                priceId,
                title);
    }

    public static void showTopicDialog(AppCompatActivity activity, String userVodId, String everstarCompanyId) {
        // The pair carries the video id first and the company id second.
        Pair<String, String> pair = new Pair<>(userVodId, everstarCompanyId);
        DialogFragment topicFragment = TopicDialogFragment.newInstance(pair, UserInfo.getInstance().getUsername(), -1);
        // The dialog is shown with the tag "TopicDialogFragment", so code that looks it up must
        // use this tag.
        topicFragment.show(activity.getSupportFragmentManager(), "TopicDialogFragment");
    }
}
