/*
 * Static dialog helpers. All show overloads go through showDialog, which always adds a positive
 * button and adds a title, icon and negative button only when they are given. showShareDialog
 * passes a web page, with an optional resource image, to the share manager.
 */
package com.tellenix.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tellenix.share.ShareManager;

/**
 * 常用的确认对话框
 */
public class AlertDialogs {

    /**
     * 显示确认对话框,取消按钮文字为空时不显示取消按钮
     */
    public static AlertDialog show(Activity activity, String title, String message, String positive, String negative, Runnable onPositive) {
        // -1 is the no-icon value that showDialog checks for.
        return showDialog(activity, -1, title, message, positive, negative, onPositive);
    }

    public static AlertDialog show(Activity activity, int iconRes, String title, String message, String positive, String negative, Runnable onPositive) {
        return showDialog(activity, iconRes, title, message, positive, negative, onPositive);
    }

    public static AlertDialog show(Activity activity, @StringRes int message) {
        // With an empty title and negative text, the dialog has only the message and an OK button
        // with no callback.
        return showDialog(activity, -1, "", activity.getString(message), activity.getString(android.R.string.ok), "", null);
    }

    public static AlertDialog showDialog(Context context, int iconRes, String title, String message, String positive, String negative, final Runnable onPositive) {
        // Clicking positive runs onPositive when it is non-null; AlertDialog closes itself after
        // any button click.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPositive != null) {
                            onPositive.run();
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (iconRes != -1) {
            builder.setIcon(iconRes);
        }
        if (!TextUtils.isEmpty(negative)) {
            // A null listener still lets the cancel button close the dialog.
            builder.setNegativeButton(negative, null);
        }
        // builder.show() creates and displays the dialog and returns it, so callers can keep it
        // and dismiss it later.
        return builder.show();
    }

    /**
     * 分享网页: 打开分享面板, iconRes为-1时不带图片
     */
    public static void showShareDialog(FragmentActivity activity, String url, String title, int iconRes, Bundle extras) {
        // When an icon is given, it is decoded to a bitmap from resources on the calling thread on
        // every call.
        ShareManager.ShareImage image = iconRes == -1 ? null
                : new ShareManager.ShareImage(BitmapFactory.decodeResource(activity.getResources(), iconRes));
        // Passes the URL's encoded path (for a page whose path is /a/b, that is "/a/b", without
        // any query) along with the title, the full URL and the image.
        ShareManager.getInstance(activity).share2(activity, Uri.parse(url).getEncodedPath(), title, null, url, image, extras);
    }
}
