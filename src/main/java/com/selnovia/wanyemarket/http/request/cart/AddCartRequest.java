/*
 * Sends cart/add with the good's id and the county id. The good must not be null, since its id is
 * read here. No quantity field is sent.
 */
package com.selnovia.wanyemarket.http.request.cart;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.BaseRequest;

/** Puts one of a good into the signed-in user's cart for a county. */
public class AddCartRequest extends BaseRequest {

    public AddCartRequest(Good good, String countyId) {
        super("cart/add");
        put("goods_id", good.getId());
        put("county_id", countyId);
    }
}
