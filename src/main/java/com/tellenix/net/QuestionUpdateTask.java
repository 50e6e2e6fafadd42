/*
 * Fetches the remote question-bank update type for the current product in the background. On the
 * main thread it shows an update prompt for type 1 or 2. Accepting the prompt starts a
 * ResetResourceTask, and type 2 makes the prompt non-cancelable with no decline button.
 */
package com.tellenix.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tellenix.global.AppProductManager;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.net.task.ResourceManager;

/**
 * 题库更新
 */
public class QuestionUpdateTask extends InfiniteAsyncTask {

    private Activity activity;

    public QuestionUpdateTask(Activity activity) {
        this.activity = activity;
    }

    protected Integer queryUpdateStatus(Void... params) {

        return ResourceManager.getRemoteUpdateType(AppProductManager.getCurrentProduct());
    }

    protected void showUpdateDialog(Integer result) {
        super.onPostExecute(result);
        // 2 为强制更新,1 为可选更新
        if (!isCancelled() && null != result
                && (result == 2 || result == 1)) {
            // With 1, the dialog is cancelable and has a decline button; with 2, it has neither.
            // Any other value, including -1 or null, shows nothing.
            boolean forceUpdate = result == 2;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setCancelable(!forceUpdate).setTitle("题目更新提示")
                    .setMessage("一大波新的题目已经更新，请查收")
                    .setPositiveButton("立即更新",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new ResetResourceTask(activity).startWork(new Void[0]);
                                }
                            });
            if (!forceUpdate) {
                // The decline listener is empty, so the button only dismisses the dialog.
                builder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
            builder.show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryUpdateStatus();
    }

    @Override
    protected void onPostExecute(Object o) {
        showUpdateDialog((Integer) o);
    }
}
