/*
 * Sends common/bank_list with only the common sid and c_s fields.
 */
package com.selnovia.wanyemarket.net.request.common;

import com.selnovia.wanyemarket.net.BaseRequest;

/** Asks for the banks a card can be bound at. */
public class BankListRequest extends BaseRequest {
    public BankListRequest() {
        super("common/bank_list");
    }
}
