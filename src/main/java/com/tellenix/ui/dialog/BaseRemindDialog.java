/*
 * Snapshots an anchor view's window position, size and drawn image into a Bundle, and later
 * inflates a tip layout that redraws that image at the same window coordinates, so the tip appears
 * to sit over the real view. The Bundle from captureViewArgs is expected to be set as the
 * fragment's arguments before inflateOverAnchor runs.
 */
package com.tellenix.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytatia.escode.R;

/**
 * 提示Dialog基类
 */

public class BaseRemindDialog extends BaseDialogFragment {

    public static final String TAG = "BaseRemindDialog";

    /**
     * Keys: "DATA1" holds the window x and y, "DATA2" the width and height, and "DATA3" the
     * bitmap. The host must already be laid out for the position and size to be meaningful.
     */
    @NonNull
    static Bundle captureViewArgs(View host) {
        Bundle arguments = new Bundle();

        int[] location = new int[2];
        host.getLocationInWindow(location);
        int[] size = new int[]{host.getWidth(), host.getHeight()};
        arguments.putIntArray("DATA1", location);
        arguments.putIntArray("DATA2", size);

        // The drawing cache is switched on only long enough to build the Bitmap from it.
        host.setDrawingCacheEnabled(true);
        Bitmap backgroundImage = Bitmap.createBitmap(host.getDrawingCache());
        host.setDrawingCacheEnabled(false);
        arguments.putParcelable("DATA3", backgroundImage);
        return arguments;
    }

    /**
     * Inflates the tip layout and draws the captured anchor where it stands on the screen below; a tap
     * anywhere closes the tip.
     */
    View inflateOverAnchor(LayoutInflater inflater, @LayoutRes int layoutId) {
        View view = inflater.inflate(layoutId, null);
        Bundle args = getArguments();
        int[] location = args.getIntArray("DATA1");
        ImageView anchor = (ImageView) view.findViewById(R.id.iv_anchor);
        anchor.setImageBitmap((Bitmap) args.getParcelable("DATA3"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) anchor.getLayoutParams();
        params.leftMargin = location[0];
        params.topMargin = location[1];
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
