package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for WeChat's SDK and its billing: the API level is the installed WeChat app's version
 * code (0 without it); a pay request is kept in lastRequest and left unpaid (lastResult -2, the
 * user cancelled), as no payment can be made here.
 */
public final class WXAPIFactory {
    public static final int RESULT_UNPAID = -2;
    public static PayReq lastRequest;
    public static int lastResult;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return getWXAppSupportAPI() > 0;
            }

            @Override
            public int getWXAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo("com.tencent.mm", 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public boolean sendReq(PayReq request) {
                lastRequest = request;
                lastResult = RESULT_UNPAID;
                return getWXAppSupportAPI() > 0;
            }
        };
    }
}
