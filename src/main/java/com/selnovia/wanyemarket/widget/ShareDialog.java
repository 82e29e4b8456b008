/*
 * Builds a titled list dialog once, maps the tapped row through TARGETS to a target id, and passes
 * that id to the listener.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.selnovia.wanyemarket.R;

/** Lets the user pick where to share: 17 WeChat, 34 WeChat moments, 51 QQ, 68 QZone. */
public class ShareDialog {
    /**
     * Indexed by row, so its order must match the share_targets array row for row.
     */
    private static final int[] TARGETS = {17, 34, 51, 68};
    private final AlertDialog dialog;

    public ShareDialog(Activity activity, final ShareDialogListener listener) {
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.share_to)
                .setItems(R.array.share_targets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, tapping the third row reports 51.
                        listener.onShareSelected(TARGETS[which]);
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }

    public interface ShareDialogListener {
        void onShareSelected(int id);
    }
}
