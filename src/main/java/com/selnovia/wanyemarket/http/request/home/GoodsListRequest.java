/*
 * Pages through a county's goods: page 2 with size 20 asks for goods 21 to 40. The page and size
 * are sent as ints.
 */
package com.selnovia.wanyemarket.http.request.home;

import com.selnovia.wanyemarket.net.BaseRequest;

/** A page of a county's goods: the 1-based page of size goods. */
public class GoodsListRequest extends BaseRequest {

    public GoodsListRequest(String countyId, int page, int size) {
        super("home/goods");
        put("county_id", countyId);
        put("page", page);
        put("size", size);
    }
}
