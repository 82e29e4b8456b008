/*
 * Wraps a row view and looks up each child by id on every getter call; nothing is cached, so each
 * call searches the view tree again. A getter returns null when the row has no view with that id.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

/** The views of one goods row (item_good_orderconfirm), kept in the row's tag. */
public class ViewHolder {
    private final View row;

    public ViewHolder(View row) {
        this.row = row;
    }

    public ImageView getImageView() {
        return (ImageView) row.findViewById(R.id.good_image);
    }

    public View getLineView() {
        return row.findViewById(R.id.good_line);
    }

    public TextView getNameText() {
        return (TextView) row.findViewById(R.id.good_name);
    }

    public TextView getOriPriceText() {
        return (TextView) row.findViewById(R.id.good_ori_price);
    }

    public TextView getReduceText() {
        return (TextView) row.findViewById(R.id.good_reduce);
    }

    public TextView getCountText() {
        return (TextView) row.findViewById(R.id.good_count);
    }

    public TextView getGuigeText() {
        return (TextView) row.findViewById(R.id.good_guige);
    }
}
