/*
 * Sends user/auth_info with only the common sid and c_s fields.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.BaseRequest;

/** Asks for the signed-in user's real-name authentication. */
public class AuthInfoRequest extends BaseRequest {
    public AuthInfoRequest() {
        super("user/auth_info");
    }
}
