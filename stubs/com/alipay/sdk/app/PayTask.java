package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Alipay's SDK and its billing: pay() must run off the main thread, as with the real
 * SDK; no payment can be made here, so it answers unpaid: 6001 (cancelled) for an order, 4001
 * (order data wrong) for empty order info.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * showLoading is ignored and no payment screen ever opens, unlike Alipay's SDK.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("pay() must not run on the main thread");
        }
        return TextUtils.isEmpty(orderInfo) ? "resultStatus={4001};memo={订单信息错误};result={}"
                : "resultStatus={6001};memo={用户中途取消};result={" + orderInfo + "}";
    }
}
