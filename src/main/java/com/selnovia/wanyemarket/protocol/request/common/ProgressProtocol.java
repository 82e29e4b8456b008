/*
 * A request to the "common/progress" endpoint; nothing beyond the path is set here.
 */
package com.selnovia.wanyemarket.protocol.request.common;

import com.selnovia.wanyemarket.net.BaseRequest;

/**
 * Asks the review progress of the user's real-name and bank card checks.
 */
public class ProgressProtocol extends BaseRequest {

    public ProgressProtocol() {
        super("common/progress");
    }
}
