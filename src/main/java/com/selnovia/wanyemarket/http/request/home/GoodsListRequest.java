package com.selnovia.wanyemarket.http.request.home;

import com.selnovia.wanyemarket.net.BaseRequest;

/** A page of a county's goods: size goods from the 1-based position start. */
public class GoodsListRequest extends BaseRequest {

    public GoodsListRequest(String countyId, int start, int size) {
        super("home/goods");
        put("county_id", countyId);
        put("start", start);
        put("size", size);
    }
}
