/*
 * Reads the bank list into BankBean objects for the bank picker.
 */
package com.selnovia.wanyemarket.net.parser.common;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.selnovia.wanyemarket.bean.BankBean;
import com.selnovia.wanyemarket.net.BaseParser;

import java.util.ArrayList;

/** Reads the list of banks. */
public class BankListParser extends BaseParser {
    /**
     * Empty until parseData runs; a reply without data then sets it to null, because Gson returns
     * null for a null element.
     */
    private ArrayList<BankBean> result = new ArrayList<>();

    @Override
    protected void parseData(JsonElement data) {
        result = GSON.fromJson(data, new TypeToken<ArrayList<BankBean>>() {}.getType());
    }

    public ArrayList<BankBean> getResult() {
        return result;
    }
}
