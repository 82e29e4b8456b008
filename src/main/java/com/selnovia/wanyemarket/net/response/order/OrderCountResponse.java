/*
 * Deserializes the reply's data object into Data, whose four string fields take the JSON keys dfh,
 * dsh, dfk and dpj by their names. A key missing from the reply leaves its getter returning null,
 * and getData itself is null before parsing.
 */
package com.selnovia.wanyemarket.net.response.order;

import com.google.gson.JsonElement;
import com.selnovia.wanyemarket.net.BaseParser;

/** The reply to OrderCountRequest: the order counts as strings. */
public class OrderCountResponse extends BaseParser {
    private Data data;

    @Override
    protected void parseData(JsonElement data) {
        this.data = GSON.fromJson(data, Data.class);
    }

    public Data getData() {
        return data;
    }

    /** Orders to ship (dfh), to receive (dsh), to pay (dfk) and to review (dpj). */
    public static class Data {
        private String dfh;
        private String dsh;
        private String dfk;
        private String dpj;

        public String getDfh() {
            return dfh;
        }

        public String getDsh() {
            return dsh;
        }

        public String getDfk() {
            return dfk;
        }

        public String getDpj() {
            return dpj;
        }
    }
}
