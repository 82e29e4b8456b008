/*
 * Maps data onto a BankInfo. A reply without newBank still gives a non-null card object, while
 * absent data gives a null result.
 */
package com.selnovia.wanyemarket.net.parser.user;

import com.google.gson.JsonElement;
import com.selnovia.wanyemarket.bean.BankInfo;
import com.selnovia.wanyemarket.net.BaseParser;

/** Reads the user's bank card. */
public class BankInfoParser extends BaseParser {
    private BankInfo result;

    @Override
    protected void parseData(JsonElement data) {
        result = GSON.fromJson(data, BankInfo.class);
    }

    public BankInfo getResult() {
        return result;
    }
}
