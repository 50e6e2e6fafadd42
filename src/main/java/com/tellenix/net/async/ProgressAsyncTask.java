/*
 * Shows a LoadingDialog in onPreExecute and runs doInSubThread on the shared pool inherited from
 * InfiniteAsyncTask. On the UI thread it then dismisses the dialog and passes the result to
 * onFinish. cancel() only sets mIsCancel. If set before the worker starts, it skips doInSubThread;
 * if set before onPostExecute, it skips onFinish. When AsyncTask's own cancel path is taken, the
 * dialog is dismissed in onCancelled instead.
 */
package com.tellenix.net.async;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.oblelio.views.LoadingDialog;
import com.tellenix.interfaces.Cancelable;

/**
 * A Task that has progress dialog
 * as default,it always set {@link LoadingDialog} as UI.
 */

public abstract class ProgressAsyncTask<Params, Progress, Result> extends InfiniteAsyncTask<Params, Progress, Result> implements Cancelable {

    protected @Nullable
    CharSequence mTitle;

    protected CharSequence mMessage;
    protected Context mContext;
    protected LoadingDialog mProgressDialog;
    /**
     * This is a local flag, independent of AsyncTask.isCancelled(), and it replaces the mapping in
     * InfiniteAsyncTask.
     */
    private boolean mIsCancel;

    /**
     * @param context generally {@link Activity}
     * @param message to be shown in progress Dialog
     */
    public ProgressAsyncTask(Context context, @Nullable CharSequence message) {
        this.mContext = context;
        this.mMessage = message;
    }

    public ProgressAsyncTask(Context context, CharSequence title, @Nullable CharSequence message) {
        this.mContext = context;
        this.mTitle = title;
        this.mMessage = message;
    }

    @Override
    public void cancel() {
        mIsCancel = true;
    }

    protected Result doInBackground(Params... params) {
        Result result = null;
        if (!isCancel()) {
            try {
                result = doInSubThread(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * invoked in Sub thread
     *
     * @param params params
     * @return Result
     */
    @WorkerThread
    abstract protected Result doInSubThread(Params... params);

    public LoadingDialog getProgressDialog() {
        return mProgressDialog;
    }

    @Override
    public boolean isCancel() {
        return mIsCancel;
    }


    @Override
    protected void onCancelled(Result aVoid) {
        super.onCancelled(aVoid);
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    abstract protected void onFinish(Result result);

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // A task cancelled while it was running still has its dialog dismissed above, but onFinish
        // is skipped.
        if (!isCancel()) {
            onFinish(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (TextUtils.isEmpty(mMessage)) {
            // Fallback text when no message was given; LoadingDialog.show below receives only the
            // message, and mTitle is not passed.
            mMessage = "加载中...";
        }
        mProgressDialog = LoadingDialog.show(mContext, mMessage);
    }
}
