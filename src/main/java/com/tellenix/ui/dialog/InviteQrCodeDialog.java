/*
 * Shows a QR code bitmap in an untitled dialog with a transparent background and a close button.
 * The bitmap travels as a Parcelable in the fragment arguments and is read back when the view is
 * created.
 */
package com.tellenix.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sytatia.escode.R;

public class InviteQrCodeDialog extends DialogFragment implements View.OnClickListener{

    /**
     * The value stored under this key is the Bitmap passed to newInstance.
     */
    public static String INVITE_URL_KEY = "invite_url";
    public static InviteQrCodeDialog newInstance(Bitmap bitmap){
        Bundle args = new Bundle();
        args.putParcelable(INVITE_URL_KEY,bitmap);
        InviteQrCodeDialog dialogFragment = new InviteQrCodeDialog();
        dialogFragment.setArguments(args);
        return  dialogFragment;
    }

    /**
     * Only the close button registers this listener, so any click dismisses.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.qrcode_dialog,container,false);
        ImageView qrView = (ImageView) view.findViewById(R.id.qr_view);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.ib_close_dialog);
        closeBtn.setOnClickListener(this);
        Bitmap bitmap = getArguments().getParcelable(INVITE_URL_KEY);
        // A missing or recycled bitmap is skipped, leaving the image view as the layout defines
        // it, because drawing a recycled bitmap throws.
        if (bitmap !=null && !bitmap.isRecycled())
            qrView.setImageBitmap(bitmap);
        return view;
    }
}
