/*
 * Shows each Type's name in an item_category row and highlights the row at selectedPosition by its
 * background colour.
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
 * The types list of the category page; the selected type is marked by its background.
 */
public class CategoryAdapter extends BaseListAdapter {
    /**
     * Defaults to 0, so the first type shows as selected before any choice is made.
     */
    private int selectedPosition;

    public CategoryAdapter(Context context, List<Type> data) {
        super(context, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root is cast straight to TextView, so item_category must be a single
        // TextView.
        TextView view = (TextView) (convertView == null
                ? inflater.inflate(R.layout.item_category, parent, false) : convertView);
        view.setText(((Type) getItem(position)).getName());
        // Both branches set a background, so a recycled row loses any earlier highlight.
        view.setBackgroundResource(position == selectedPosition
                ? R.color.category_selected : R.color.category_normal);
        return view;
    }
}
