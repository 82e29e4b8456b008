/*
 * Reads the data array into a list of Ad using the shared Gson.
 */
package com.selnovia.wanyemarket.http.response.home;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.net.BaseParser;

import java.util.List;

/** The ads of a county. */
public class AdResponse extends BaseParser {
    private List<Ad> ads;

    @Override
    protected void parseData(JsonElement data) {
        // getAds returns null until parse reaches this line; if data is absent it also stays null,
        // because Gson returns null for a null element.
        ads = GSON.fromJson(data, new TypeToken<List<Ad>>() {}.getType());
    }

    public List<Ad> getAds() {
        return ads;
    }
}
