/*
 * Builds each request's URL and common fields before the subclass adds its own.
 */
package com.selnovia.wanyemarket.net;

import com.selnovia.wanyemarket.config.ApiSession;

import org.cj.http.protocol.Request;

/**
 * A request to the shop's server: its path under the base URL, with the session id (sid) and the
 * client sign (c_s) among its fields.
 */
public abstract class BaseRequest extends Request {

    protected BaseRequest(String path) {
        // base_url must end with "/", because paths like "cart/add" have no leading slash.
        super(ApiSession.getInstance().getBaseUrl() + path);
        // The session id is read once, at construction, so a request built before sign-in carries
        // the empty id.
        put("sid", ApiSession.getInstance().getSessionId());
        put("c_s", ApiSession.getInstance().getClientType());
    }
}
