/*
 * Sends common/send_code with the phone number and an int type, for example 7 for the bank binding
 * whose code BindBankRequest later carries.
 */
package com.selnovia.wanyemarket.net.request.common;

import com.selnovia.wanyemarket.net.BaseRequest;

/** Asks the server to send an SMS verification code to tel; type names what it is for (7 bank binding). */
public class SendCodeRequest extends BaseRequest {
    public SendCodeRequest(String tel, int type) {
        super("common/send_code");
        put("tel", tel);
        put("type", type);
    }
}
