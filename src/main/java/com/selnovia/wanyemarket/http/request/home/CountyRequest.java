/*
 * Sends home/counties with only the common sid and c_s fields, so it works without sign-in data.
 */
package com.selnovia.wanyemarket.http.request.home;

import com.selnovia.wanyemarket.net.BaseRequest;

/** The counties the shop serves. */
public class CountyRequest extends BaseRequest {

    public CountyRequest() {
        super("home/counties");
    }
}
