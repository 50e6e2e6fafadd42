/*
 * Builds an alert that invites the user to join a group, showing the group number from the "qq"
 * argument. Each time the dialog is created, today's date is saved as yyyy-MM-dd under
 * "LastLauncherData". The positive button opens a join link built from the current user's key, and
 * the negative button only closes the dialog.
 */
package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 邀请用户加入QQ群。显示后记下日期,主页面据此隔几天才再次显示。
 */
public class QQJoinDialog extends DialogFragment {

    public static QQJoinDialog newInstance(String qq) {
        Bundle args = new Bundle();
        args.putString("qq", qq);
        QQJoinDialog fragment = new QQJoinDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This runs on every dialog creation, including recreation, and uses the device's default
        // locale and time zone.
        PrefsUtil.putString("LastLauncherData", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.qq_join_title)
                .setMessage(getString(R.string.qq_join_message, getArguments().getString("qq")))
                .setPositiveButton(R.string.qq_join, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link uses UserInfo's key, not the group number shown in the message.
                        joinGroup(UserInfo.getInstance().getKey());
                    }
                })
                .setNegativeButton(R.string.ignore, null)
                .create();
    }

    private void joinGroup(String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(getString(R.string.qq_not_installed));
        }
    }
}
