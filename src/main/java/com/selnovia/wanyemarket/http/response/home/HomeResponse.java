/*
 * Reads the home reply into one Home object and exposes its sections, setting map and message ids
 * through getters. It accepts code "2" as well as "1", so parse returns normally for a county that
 * is not served. Callers must check getCode() before using the getters.
 */
package com.selnovia.wanyemarket.http.response.home;

import com.google.gson.JsonElement;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.HomeItem;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.net.BaseParser;

import java.util.List;
import java.util.Map;

/** The home reply; code "2" (county not served) is an answer too, without data. */
public class HomeResponse extends BaseParser {
    private Home home;

    @Override
    protected boolean isAccepted(String code) {
        // Keeps the base rule and adds "2"; "9" still throws a session timeout, because BaseParser
        // checks for it before asking here.
        return super.isAccepted(code) || "2".equals(code);
    }

    @Override
    protected void parseData(JsonElement data) {
        home = GSON.fromJson(data, Home.class);
    }

    public List<Type> getTypes() {
        // Each getter reads home directly, so with code "2" and no data, home is null and these
        // getters throw NullPointerException.
        return home.types;
    }

    public List<HomeItem> getCardCoupons() {
        return home.cardCoupons;
    }

    public List<HomeItem> getGifts() {
        return home.gifts;
    }

    public List<HomeItem> getActivities() {
        return home.activities;
    }

    public List<Good> getGoods() {
        return home.goods;
    }

    public Map<String, String> getSetting() {
        return home.setting;
    }

    public MessagePoint getMessagePoint() {
        return home.messagePoint;
    }

    /**
     * Gson maps the reply's keys onto these fields by name, and any key that is absent stays null.
     */
    static class Home {
        List<Type> types;
        List<HomeItem> cardCoupons;
        List<HomeItem> gifts;
        List<HomeItem> activities;
        List<Good> goods;
        Map<String, String> setting;
        MessagePoint messagePoint;
    }
}
