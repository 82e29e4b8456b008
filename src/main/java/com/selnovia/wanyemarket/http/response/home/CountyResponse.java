/*
 * Reads the served counties, which are the County objects that a user picks and the cache then
 * keeps.
 */
package com.selnovia.wanyemarket.http.response.home;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.net.BaseParser;

import java.util.List;

/** The counties the shop serves. */
public class CountyResponse extends BaseParser {
    private List<County> counties;

    @Override
    protected void parseData(JsonElement data) {
        // If the reply has no data, Gson returns null here, so getCounties can be null even after
        // a successful parse.
        counties = GSON.fromJson(data, new TypeToken<List<County>>() {}.getType());
    }

    public List<County> getCounties() {
        return counties;
    }
}
