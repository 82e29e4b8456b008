package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Stand-in for WeChat's SDK: the app's link to the installed WeChat app. */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** The API level of the installed WeChat app; 0 when it is not installed. */
    int getWXAppSupportAPI();

    boolean sendReq(PayReq request);
}
