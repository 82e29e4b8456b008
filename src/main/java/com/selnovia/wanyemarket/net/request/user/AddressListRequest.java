/*
 * Sends user/address/list with only the common fields; the user comes from the sid.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.BaseRequest;

/** The signed-in user's delivery addresses. */
public class AddressListRequest extends BaseRequest {

    public AddressListRequest() {
        super("user/address/list");
    }
}
