/*
 * A request to the "user/vip_info" endpoint that adds no parameters of its own.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.BaseRequest;

/** Asks for the signed-in user's VIP state and VIP QR code. */
public class VipInfoRequest extends BaseRequest {
    public VipInfoRequest() {
        super("user/vip_info");
    }
}
