/*
 * Reads one page of goods into Good objects.
 */
package com.selnovia.wanyemarket.http.response.home;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.BaseParser;

import java.util.List;

/** A page of goods. */
public class GoodsListResponse extends BaseParser {
    private List<Good> goods;

    @Override
    protected void parseData(JsonElement data) {
        // An empty array gives an empty list, which callers can take as the last page; absent data
        // gives null, because Gson returns null for a null element.
        goods = GSON.fromJson(data, new TypeToken<List<Good>>() {}.getType());
    }

    public List<Good> getGoods() {
        return goods;
    }
}
