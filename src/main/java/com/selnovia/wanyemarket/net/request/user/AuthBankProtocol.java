/*
 * Sends user/bank_info with only the common fields; the card is found through the sid.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.BaseRequest;

/** Asks for the signed-in user's bank card. */
public class AuthBankProtocol extends BaseRequest {
    public AuthBankProtocol() {
        super("user/bank_info");
    }
}
