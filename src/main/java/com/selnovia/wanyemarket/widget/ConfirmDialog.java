/*
 * Builds the AlertDialog once in the constructor and shows it on demand. Both buttons go through
 * one helper, which reports true for OK and false for Cancel.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/** A message with OK (and Cancel when asked for); the answer goes to the listener, if any. */
public class ConfirmDialog {
    private final AlertDialog dialog;

    public ConfirmDialog(Activity activity, String message, ConfirmListener listener, boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, answer(listener, true));
        // Without this, the dialog offers only OK.
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, answer(listener, false));
        }
        dialog = builder.create();
    }

    /**
     * Each button gets its own click listener with its answer fixed at creation. With a null
     * listener, a click just closes the dialog.
     */
    private static DialogInterface.OnClickListener answer(final ConfirmListener listener, final boolean isOk) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The Bundle passed from this dialog is always null.
                    listener.onConfirm(isOk, null);
                }
            }
        };
    }

    public void show() {
        dialog.show();
    }

    public interface ConfirmListener {
        void onConfirm(boolean isOk, Bundle data);
    }
}
