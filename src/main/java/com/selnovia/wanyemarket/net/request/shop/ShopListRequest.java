/*
 * Sends shop/list with the county id and a position. latLng must not be null; its latitude and
 * longitude are sent as separate lat and lng doubles.
 */
package com.selnovia.wanyemarket.net.request.shop;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.net.BaseRequest;

/**
 * The shops of a county, asked from the user's position.
 */
public class ShopListRequest extends BaseRequest {

    public ShopListRequest(String countyId, LatLng latLng) {
        super("shop/list");
        put("county_id", countyId);
        put("lat", latLng.latitude);
        put("lng", latLng.longitude);
    }
}
