/*
 * Reads the data element as a JSON array into a list of Shop; the anonymous TypeToken keeps the
 * generic element type, which List.class alone would lose to erasure.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.net.BaseParser;

import java.util.List;

/**
 * Reads the shops list of ShopListRequest.
 */
public class ShopListResponse extends BaseParser {
    private List<Shop> shops;

    @Override
    protected void parseData(JsonElement data) {
        shops = GSON.fromJson(data, new TypeToken<List<Shop>>() {}.getType());
    }

    public List<Shop> getShops() {
        return shops;
    }
}
