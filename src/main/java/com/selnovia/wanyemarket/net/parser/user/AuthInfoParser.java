/*
 * Maps data onto an AuthInfo with Gson. getResult is null before a successful parse or when data
 * is absent.
 */
package com.selnovia.wanyemarket.net.parser.user;

import com.google.gson.JsonElement;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.net.BaseParser;

/** Reads the user's real-name authentication. */
public class AuthInfoParser extends BaseParser {
    private AuthInfo result;

    @Override
    protected void parseData(JsonElement data) {
        result = GSON.fromJson(data, AuthInfo.class);
    }

    public AuthInfo getResult() {
        return result;
    }
}
