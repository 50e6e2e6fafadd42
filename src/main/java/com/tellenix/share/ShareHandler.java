package com.tellenix.share;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

/**
 * 分享处理类
 */
public interface ShareHandler {
    /**
     * @param title     标题
     * @param desc      详细说明
     * @param url       链接
     */
    void share2(@NonNull final FragmentActivity activity, @NonNull final String tag, @NonNull final String title,
                @Nullable final String desc, @NonNull final String url, @Nullable final ShareManager.ShareImage imageData,
                @Nullable final Bundle bundle);
}
