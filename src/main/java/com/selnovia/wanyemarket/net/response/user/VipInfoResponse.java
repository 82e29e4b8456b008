/*
 * Reads the QR code string and the VIP flag from the data object by hand.
 */
package com.selnovia.wanyemarket.net.response.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnovia.wanyemarket.net.BaseParser;

/** The reply to VipInfoRequest: vipQrcode and isVip (1 is a VIP). */
public class VipInfoResponse extends BaseParser {
    private String vipQrcode;
    private int isVip;

    @Override
    protected void parseData(JsonElement data) {
        JsonObject object = data.getAsJsonObject();
        vipQrcode = object.get("vipQrcode").getAsString();
        // getAsInt accepts a JSON number or a numeric string, e.g. 1 or "1"; a missing key throws
        // instead of defaulting to 0.
        isVip = object.get("isVip").getAsInt();
    }

    public String getVipQrcode() {
        return vipQrcode;
    }

    public int getIsVip() {
        return isVip;
    }
}
