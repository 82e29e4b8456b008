/*
 * Binds each Address to an item_address row, reusing a recycled row when one is given, and checks
 * the row's radio button only at selectedPosition.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.List;

/** Rows of the user's addresses: receiver, phone, address, the default tag; the selected row is checked. */
public class AddressAdapter extends BaseListAdapter {
    /**
     * -1 means no row is checked, since no position equals it; setSelectedPosition redraws every
     * row so the old choice becomes unchecked.
     */
    private int selectedPosition = -1;

    public AddressAdapter(Context context, List<Address> data) {
        super(context, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Every view is set on each bind, including the default tag's visibility and the check
            // state, so a recycled row carries nothing over from its last address.
            convertView = inflater.inflate(R.layout.item_address, parent, false);
        }
        Address address = (Address) getItem(position);
        ((TextView) convertView.findViewById(R.id.address_name)).setText(address.getName());
        ((TextView) convertView.findViewById(R.id.address_tel)).setText(address.getTel());
        ((TextView) convertView.findViewById(R.id.address_detail)).setText(address.getAddress());
        convertView.findViewById(R.id.address_default).setVisibility(address.isDefault() ? View.VISIBLE : View.GONE);
        ((RadioButton) convertView.findViewById(R.id.address_check)).setChecked(position == selectedPosition);
        return convertView;
    }
}
