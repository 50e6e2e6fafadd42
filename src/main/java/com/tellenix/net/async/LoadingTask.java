/*
 * Shows a LoadingDialog before the background work and dismisses it afterwards, with subclasses
 * supplying runInBackground. cancel only sets a local flag, which is checked before the dialog is
 * shown. A finishing Activity context skips both the work and the dismissal.
 */
package com.tellenix.net.async;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblelio.views.LoadingDialog;
import com.tellenix.interfaces.Cancelable;

/**
 * 异步任务加载动画
 */
@Deprecated
public abstract class LoadingTask<Result> extends AsyncTask<Void, Void, Result> implements Cancelable {

	protected Context context;
	protected CharSequence message;
	protected LoadingDialog dialog;

	/**
	 * This flag is separate from AsyncTask.isCancelled(), and it stops the dialog only if it is
	 * set before onPreExecute runs.
	 */
	private boolean cancelled;

	public LoadingTask(Context context, CharSequence message) {
		super();
		this.context = context;
		this.message = message;
	}

	/**
	 * 在后台线程中执行请求
	 */
	protected abstract Result runInBackground();

	/**
	 * 获取dialog
	 */
	public LoadingDialog getDialog() {
		return dialog;
	}

	@Override
	public void cancel() {
		this.cancelled = true;
	}

	@Override
	protected Result doInBackground(Void... params) {
		// When the Activity is already finishing, the result is null and runInBackground is never
		// called.
		if (context instanceof Activity && ((Activity) context).isFinishing()) return null;
		return runInBackground();
	}

	@Override
	public boolean isCancel() {
		return cancelled;

	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) return;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isCancel() || (context instanceof Activity && ((Activity) context).isFinishing())) return;
		if (TextUtils.isEmpty(message)) {
			// Fallback text used when the message is null or empty.
			message = "加载中...";
		}
		dialog = LoadingDialog.show(context, message);
	}
}
