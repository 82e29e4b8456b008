/*
 * Sends user/bind_bank with the confirmation fields and the card's four fields.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.bean.BankInfo;
import com.selnovia.wanyemarket.net.BaseRequest;

/**
 * Binds a bank card, confirmed by the encrypted login password and the SMS code sent to tel.
 * The fourth argument is passed as null by the app and not sent.
 */
public class BindBankRequest extends BaseRequest {
    public BindBankRequest(String password, String code, BankInfo.NewBank bank, String unused, String tel) {
        super("user/bind_bank");
        // The password is sent as given, so the caller must encrypt it before building this
        // request.
        put("password", password);
        put("code", code);
        // bank must not be null, since all four of its fields are read here.
        put("bank_id", bank.getId());
        put("khyh", bank.getKhyh());
        put("zhmc", bank.getZhmc());
        put("zhzh", bank.getZhzh());
        put("tel", tel);
    }
}
