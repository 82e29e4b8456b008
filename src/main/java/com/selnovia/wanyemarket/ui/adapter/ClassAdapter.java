/*
 * Shows each Type.Class_ name in an item_class row, reusing the recycled view when one is given;
 * the root of the layout must be a TextView for the cast.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * The classes grid of the category page.
 */
public class ClassAdapter extends BaseListAdapter {

    public ClassAdapter(Context context, List<Type.Class_> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView == null
                ? inflater.inflate(R.layout.item_class, parent, false) : convertView);
        view.setText(((Type.Class_) getItem(position)).getName());
        return view;
    }
}
