/*
 * Sends home/ads with the county id on top of the common sid and c_s fields.
 */
package com.selnovia.wanyemarket.http.request.home;

import com.selnovia.wanyemarket.net.BaseRequest;

/** The ads of a county. */
public class AdRequest extends BaseRequest {

    public AdRequest(String countyId) {
        super("home/ads");
        put("county_id", countyId);
    }
}
