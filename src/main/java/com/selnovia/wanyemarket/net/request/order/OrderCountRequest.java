/*
 * Sends order/count with only the common fields, so the user is known by the session id alone.
 */
package com.selnovia.wanyemarket.net.request.order;

import com.selnovia.wanyemarket.net.BaseRequest;

/** Asks how many of the signed-in user's orders wait in each state. */
public class OrderCountRequest extends BaseRequest {
    public OrderCountRequest() {
        super("order/count");
    }
}
