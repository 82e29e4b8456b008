/*
 * Sends home/index for one county; the answer may be code "2" when that county is not served.
 */
package com.selnovia.wanyemarket.http.request.home;

import com.selnovia.wanyemarket.net.BaseRequest;

/** The home sections (types, card coupons, gifts, activities, goods) of a county. */
public class HomeRequest extends BaseRequest {

    public HomeRequest(String countyId) {
        super("home/index");
        put("county_id", countyId);
    }
}
