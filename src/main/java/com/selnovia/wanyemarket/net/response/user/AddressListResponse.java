/*
 * Turns the data array into a list of Address through Gson, with a TypeToken carrying the generic
 * type.
 */
package com.selnovia.wanyemarket.net.response.user;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

/** The reply to AddressListRequest: "data" is the list of addresses. */
public class AddressListResponse extends BaseParser {
    /**
     * Starts as an empty list so that getAddresses gives no rows rather than null before parsing;
     * parseData then replaces it with Gson's list.
     */
    private List<Address> addresses = new ArrayList<Address>();

    @Override
    protected void parseData(JsonElement data) {
        addresses = GSON.fromJson(data, new TypeToken<List<Address>>() {
        }.getType());
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}
