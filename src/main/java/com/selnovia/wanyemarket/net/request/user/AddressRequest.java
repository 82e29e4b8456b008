/*
 * Sends user/address/add with the receiver's name, tel and address; no isDefault field is sent.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.BaseRequest;

/** Adds a delivery address for the signed-in user. */
public class AddressRequest extends BaseRequest {

    public AddressRequest(String name, String tel, String address) {
        super("user/address/add");
        put("name", name);
        put("tel", tel);
        put("address", address);
    }
}
