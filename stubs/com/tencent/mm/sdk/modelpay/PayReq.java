package com.tencent.mm.sdk.modelpay;

/** Stand-in for WeChat's pay SDK: the pay request handed to the WeChat app. */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
