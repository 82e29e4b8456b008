/*
 * Lists the user's saved addresses so one can be picked for an order, and hands the tapped one
 * back to the caller. Each onResume asks the server for the list again, so an address added in
 * LocAdd shows up on return. onResponse refills the shared addresses list, marks the first entry
 * as default and saves it, then switches between the list and the empty layout. Both the right
 * text button and the empty layout's button open LocAdd.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.user.AddressListRequest;
import com.selnovia.wanyemarket.net.request.user.AddressRequest;
import com.selnovia.wanyemarket.net.response.user.AddressListResponse;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.AddressAdapter;
import com.selnovia.wanyemarket.ui.me.loc.LocAdd;
import com.selnovia.wanyemarket.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.Request;

public class SelLinkMan extends Base implements View.OnClickListener, AdapterView.OnItemClickListener {

    AddressAdapter adapter;
    MyListView listView;
    /**
     * Backing list for the adapter. onResponse clears and refills it in place rather than
     * replacing it, and refreshList hands this same object to the adapter.
     */
    List<Address> addresses = new ArrayList<Address>();

    Address selectedAddress = new Address();
    /**
     * Set from the tapped row and used as the index into addresses when the result is built.
     */
    int selectedIndex = 0;

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.sel_link);
        setRightTextButton(R.string.bt_add);
        listView = (MyListView) findViewById(R.id.listView1);
        adapter = new AddressAdapter(this, addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ((ImageView) findViewById(R.id.empty_imageView1)).setImageResource(R.mipmap.no_address);
        ((TextView) findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_NO_ADDRESS));
        ((TextView) findViewById(R.id.empty_textView2)).setText(getString(R.string.HINT_ADD_ADDRESS));
        ((Button) findViewById(R.id.empty_layout_1)).setText(getString(R.string.bt_add_loc));
        findViewById(R.id.empty_layout_1).setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_sel_link;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout_1:
                startActivity(new Intent(this, LocAdd.class));
                break;
        }

    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        startActivity(new Intent(this, LocAdd.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AddressListRequest request = new AddressListRequest();
        // Sent on every resume, not only at creation, so the list reloads after the user returns
        // from adding an address.
        sendRequest(request, -1);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        selectedIndex = position;
        adapter.setSelectedPosition(position);

        // The caller gets result code 20 and must read the Address extra under the key
        // Address.class.getSimpleName().
        setResult(20, new Intent().putExtra(Address.class.getSimpleName(), addresses.get(selectedIndex)));
        finish();
    }

    @Override
    public void onResponse(Request request, String rawData) throws Exception {
        super.onResponse(request, rawData);
        if (request instanceof AddressListRequest) {
            AddressListResponse response = new AddressListResponse();
            response.parse(rawData);

            // addAll copies references, so the setDefault call below also marks addresses.get(0).
            addresses.clear();
            addresses.addAll(response.getAddresses());
            refreshList(response.getAddresses());
            // With at least one address, the first one returned is flagged as default and passed
            // to saveAddress. An empty response skips this step.
            if (response.getAddresses().size() > 0) {
                response.getAddresses().get(0).setDefault(true);
                saveAddress(response.getAddresses().get(0));
            }
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty layout and the right add button are shown in opposite cases. With 0
            // addresses, the empty layout with its own add button is visible and the right button
            // is hidden. With 3 addresses, the reverse is true.
            findViewById(R.id.empty_layout).setVisibility(response.getAddresses().size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.right).setVisibility(response.getAddresses().size() == 0 ? View.GONE : View.VISIBLE);

        } else if (request instanceof AddressRequest) {

        }
    }

    /**
     * The parameter is not used. The adapter is always given the addresses field.
     */
    public void refreshList(final List<Address> addresses) {

        adapter.setData(this.addresses);
    }
}
