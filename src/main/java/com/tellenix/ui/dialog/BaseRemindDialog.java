package com.tellenix.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * 提示Dialog基类
 */

public class BaseRemindDialog extends BaseDialogFragment {

    public static final String TAG = "BaseRemindDialog";

    @NonNull
    static Bundle captureViewArgs(View host) {
        Bundle arguments = new Bundle();

        int[] location = new int[2];
        host.getLocationInWindow(location);
        int[] size = new int[]{host.getWidth(), host.getHeight()};
        arguments.putIntArray("DATA1", location);
        arguments.putIntArray("DATA2", size);

        host.setDrawingCacheEnabled(true);
        Bitmap backgroundImage = Bitmap.createBitmap(host.getDrawingCache());
        host.setDrawingCacheEnabled(false);
        arguments.putParcelable("DATA3", backgroundImage);
        return arguments;
    }
}
