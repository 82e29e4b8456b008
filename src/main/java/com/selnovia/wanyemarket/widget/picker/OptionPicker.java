/*
 * Shows the items as a single-column list dialog, rebuilt from the current items on every show,
 * and reports the tapped row's index to the listener. The cyclic and linkage settings are accepted
 * but have no effect.
 */
package com.selnovia.wanyemarket.widget.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose one of a list of items, shown by their toString; the choice is reported
 * as the first index (the other two, for linked columns, are 0).
 */
public class OptionPicker<T> {
    private final Activity activity;
    /**
     * Empty by default, so calling show before setItems opens an empty list. setItems keeps the
     * caller's list, so later changes to that list appear on the next show.
     */
    private List<T> items = new ArrayList<>();
    private OnOptionSelectedListener listener;

    public OptionPicker(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /** A plain list does not wrap around. */
    public void setCyclic(boolean cyclic) {
    }

    /** A single column has nothing to link. */
    public void setLinkage(boolean linkage) {
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // String.valueOf turns a null item into the text "null" instead of throwing.
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the row index, which is also the item's index in items.
                    listener.onOptionSelected(which, 0, 0);
                }
            }
        }).show();
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int op1, int op2, int op3);
    }
}
