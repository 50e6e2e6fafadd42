package com.sytatia.event;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

/**
 * An event that the room shows as a dialog; a null dialog closes the room's open dialogs.
 */
public interface BaseDialogFragment {
    Dialog createDialog(AppCompatActivity activity);
}
