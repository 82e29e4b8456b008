/*
 * Reads a receiver's name, phone and address from three text fields and posts them as an address
 * request when save is pressed. Input with any empty field is stopped before a request is sent,
 * and the screen finishes only after the response parses.
 */
package com.selnovia.wanyemarket.ui.me.loc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.BaseParser;
import com.selnovia.wanyemarket.net.request.user.AddressRequest;
import com.selnovia.wanyemarket.ui.Base;

/**
 * Adds a delivery address: receiver's name, phone and address, sent to the server; the screen
 * closes once the server has it.
 */
public class LocAdd extends Base implements View.OnClickListener {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackNavigation();
        setTitle(R.string.loc_add_title);
        findViewById(R.id.loc_save).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loc_add;
    }

    @Override
    public void onClick(View v) {
        String name = text(R.id.loc_name);
        String tel = text(R.id.loc_tel);
        String address = text(R.id.loc_address);
        // The text helper trims each field, so a field holding only spaces counts as empty and
        // shows the incomplete toast instead of sending a request.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)) {
            showToast(R.string.loc_incomplete);
            return;
        }
        sendRequest(new AddressRequest(name, tel, address), new RequestCallback() {
            @Override
            public void onResponse(String response) throws Exception {
                // If parse throws, the finish call below is never reached, so the screen stays
                // open after a failed save.
                new BaseParser().parse(response);
                finish();
            }
        }, 0);
    }

    /**
     * Reads the EditText with the given id, trimmed; the cast fails if that id belongs to another
     * kind of view.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
