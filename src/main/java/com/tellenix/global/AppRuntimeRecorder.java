/*
 * Counts app launches, overall and under a fixed per-version key, by incrementing two stored
 * integers each time an instance is built; create it once per launch, because every construction
 * adds one.
 */
package com.tellenix.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录应用的启动次数
 */
public class AppRuntimeRecorder {

	public static final String TAG = "AppRuntimeRecorder";
	private static final String PREFS_NAME = "app_runtime_record";

    // 应用安装以来的启动次数
	private static final String KEY_TOTAL_STARTS = "START_NUM_SINCE_INSTALLED";

	private final Context context;
	private final int totalStartCount;
	private final int versionStartCount;

	public AppRuntimeRecorder(Context context) {
		this.context = context;
		// A missing key reads as 0, so the first launch yields 1, and a stored 4 becomes 5.
		this.totalStartCount = getPreferences().getInt(KEY_TOTAL_STARTS, 0) + 1;
		this.versionStartCount = getPreferences().getInt(getVersionKey(), 0) + 1;

		// apply writes in the background; the fields already hold the new values, so the getters
		// do not wait on it.
		getPreferences()
				.edit()
				.putInt(KEY_TOTAL_STARTS, totalStartCount)
				.putInt(getVersionKey(), versionStartCount)
				.apply();
	}

	private String getVersionKey() {
		// Fixed key string, so the per-version count covers every launch that uses this key.
		return "START_NUM_SINCE_THIS_VERSION_INSTALLED:3660";
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public int getTotalStartCount() {
		return totalStartCount;
	}

	public int getVersionStartCount() {
		return versionStartCount;
	}

	public boolean isFirstStartEver() {
		return getTotalStartCount() == 1;
	}

	public boolean isFirstStartThisVersion() {
		return getVersionStartCount() == 1;
	}
}
