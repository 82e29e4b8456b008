/*
 * Reads data as a single string.
 */
package com.selnovia.wanyemarket.net.parser.user;

import com.google.gson.JsonElement;
import com.selnovia.wanyemarket.net.BaseParser;

/** Reads the address the server keeps an uploaded image at. */
public class UploadImageParser extends BaseParser {
    private String result;

    @Override
    protected void parseData(JsonElement data) {
        // data must be a JSON value that reads as a string; an object or absent data throws here,
        // and parse reports it as a DecodeMessageException.
        result = data.getAsString();
    }

    public String getResult() {
        return result;
    }
}
