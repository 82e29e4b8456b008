/*
 * Shows the picture sources as a list dialog built fresh on every show and passes the chosen row
 * to the listener.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.selnovia.wanyemarket.R;

/** Asks where a picture comes from: 1 the album, 2 the camera. */
public class ImagePickerDialog {
    private final Activity activity;
    private final OnImagePickerListener listener;

    public ImagePickerDialog(Activity activity, OnImagePickerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity).setItems(R.array.image_picker_sources, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rows are zero-based, so adding one makes the first row report 1 and the second
                // report 2.
                listener.onImagePicked(which + 1);
            }
        }).show();
    }

    public interface OnImagePickerListener {
        void onImagePicked(int result);
    }
}
