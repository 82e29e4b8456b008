/*
 * Holds the items and a LayoutInflater for subclasses and answers count, item and id from the
 * list, using the position itself as the id.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the rows in getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<? extends Object> data;

    public BaseListAdapter(Context context, List<? extends Object> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list at construction becomes an empty one, so getCount returns 0.
        this.data = data == null ? new ArrayList<Object>() : data;
    }

    public void setData(List<? extends Object> data) {
        // The list is held by reference and not copied; later changes to it appear after the next
        // notifyDataSetChanged.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
