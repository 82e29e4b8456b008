/*
 * Sends the given id unchanged as the "cid" field of a request to "common/push/register".
 */
package com.selnovia.wanyemarket.protocol.request.common;

import com.selnovia.wanyemarket.net.BaseRequest;

/**
 * Registers the device's push id for the signed-in user.
 */
public class PushRegisterProtocol extends BaseRequest {

    public PushRegisterProtocol(String cid) {
        super("common/push/register");
        put("cid", cid);
    }
}
