/*
 * Sends the amount string unchanged as the "amount" field to "account/withdraw"; nothing here
 * checks or converts it.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.BaseRequest;

/**
 * Withdraws the amount, as typed, from the VIP red-packet balance.
 */
public class WithdrawRequest extends BaseRequest {

    public WithdrawRequest(String amount) {
        super("account/withdraw");
        put("amount", amount);
    }
}
