/*
 * A request to "common/loading"; only the endpoint path is set here, with no parameters.
 */
package com.selnovia.wanyemarket.protocol.request.common;

import com.selnovia.wanyemarket.net.BaseRequest;

/**
 * Tells the server that the signed-in user has the app open; it answers the time it recorded.
 */
public class LoadingProtocol extends BaseRequest {

    public LoadingProtocol() {
        super("common/loading");
    }
}
