/*
 * Maps the reply's data element onto an AccountInfo through the shared Gson instance;
 * getAccountInfo returns null until parseData has run.
 */
package com.selnovia.wanyemarket.net.response.account;

import com.google.gson.JsonElement;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.net.BaseParser;

/**
 * Reads the reply to AccountInfoRequest.
 */
public class AccountInfoResponse extends BaseParser {
    private AccountInfo accountInfo;

    @Override
    protected void parseData(JsonElement data) {
        accountInfo = GSON.fromJson(data, AccountInfo.class);
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
}
