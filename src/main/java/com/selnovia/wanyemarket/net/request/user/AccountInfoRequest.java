/*
 * Sends account/info with only the common fields; the account is found through the sid, so a
 * signed-in session is needed.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.BaseRequest;

/**
 * Asks the signed-in user's VIP account (AccountInfoResponse).
 */
public class AccountInfoRequest extends BaseRequest {

    public AccountInfoRequest() {
        super("account/info");
    }
}
