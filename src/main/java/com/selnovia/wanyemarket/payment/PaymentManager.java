/*
 * Routes a payment request to Alipay or WeChat Pay and reports results through an Android Handler.
 * pay picks an inner task by type. AlipayTask runs the Alipay call on a new thread and posts its
 * result string. WeChatPay checks that WeChat is installed and recent enough, then builds and
 * signs a PayReq and sends it through the WeChat API. For WeChat, only the two error codes reach
 * the handler from this class.
 */
package com.selnovia.wanyemarket.payment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.selnovia.wanyemarket.payment.config.Md5Util;
import com.selnovia.wanyemarket.payment.config.PayConfig;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付管理类
 */
public class PaymentManager {

    /**
     * 支付宝支付
     */
    public static final int TYPE_ALIPAY = 1;
    /**
     * 微信支付
     */
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_RESERVED = 3;
    /**
     * 未安装微信
     */
    public static final int ERROR_WECHAT_NOT_INSTALLED = -10;
    /**
     * 微信版本过低
     */
    public static final int ERROR_WECHAT_VERSION_LOW = -11;

    /**
     * Created eagerly; the null check in getInstance matters only if this package-visible field is
     * reassigned.
     */
    static PaymentManager INSTANCE = new PaymentManager();
    private Handler handler;

    private PaymentManager() {

    }

    public static PaymentManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PaymentManager();

        }
        return INSTANCE;
    }

    /**
     * 支付
     *
     * @param wechatOrAli 支付方式 TYPE_ALIPAY:支付宝,TYPE_WECHAT:微信支付
     */
    public void pay(int wechatOrAli, Context context, String payInfo, Handler handler) {
        // Any other type, TYPE_RESERVED included, is ignored and no message reaches the handler.
        switch (wechatOrAli) {
            case TYPE_ALIPAY:
                AlipayTask alipayTask = new AlipayTask();
                alipayTask.pay(context, payInfo, handler);
                break;
            case TYPE_WECHAT:
                WeChatPay weChatPay = new WeChatPay();
                weChatPay.startWeChatPay(context, handler, payInfo);
                break;
            default:
                break;
        }
    }


    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not present, which
     * counts as not installed.
     */
    boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    class WeChatPay {

        Context context;
        String prepayId;
        IWXAPI api;
        PayReq request;
        Handler handler;

        public void startWeChatPay(Context context, Handler handler, String prepayId) {
            this.context = context;
            this.handler = handler;
            this.prepayId = prepayId;
            // The request object is built before the checks, but only sendPayRequest fills and
            // sends it.
            api = WXAPIFactory.createWXAPI(context, PayConfig.APP_ID);
            api.registerApp(PayConfig.APP_ID);
            request = new PayReq();
            // getWXAppSupportAPI reports the installed app's API level; below this fixed threshold
            // the handler gets ERROR_WECHAT_VERSION_LOW. The install check runs first, so a
            // missing app reports ERROR_WECHAT_NOT_INSTALLED instead.
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            if (!isAppInstalled(context, "com.tencent.mm")) {
                Message message = handler.obtainMessage(ERROR_WECHAT_NOT_INSTALLED);
                message.sendToTarget();
            } else if (!isPaySupported) {
                Message message = handler.obtainMessage(ERROR_WECHAT_VERSION_LOW);
                message.sendToTarget();
            } else {
                sendPayRequest();
            }
        }

        /**
         * 发送支付请求
         */
        void sendPayRequest() {
            request.appId = PayConfig.APP_ID;
            request.partnerId = PayConfig.PARTNER_ID;
            request.prepayId = prepayId;
            request.packageValue = "Sign=WXPay";
            // The nonce is the digest of a random number from 0 to 9999, and the timestamp is in
            // seconds, e.g. 1700000000123 ms becomes "1700000000".
            request.nonceStr = Md5Util.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
            request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // Parameters are added in ascending name order and signParams keeps list order, so
            // adding or moving one changes the signed string.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", request.appId));
            signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
            signParams.add(new BasicNameValuePair("package", request.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
            request.sign = signParams(signParams);
            api.sendReq(request);
        }

        /**
         * 加密
         *
         * @param params 请求参数
         * @return 加密后的sign
         */
        private String signParams(List<NameValuePair> params) {
            // Joins name=value& pairs, then appends key=API_KEY, e.g.
            // appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&key=K, and
            // returns the Md5Util digest of its bytes.
            StringBuilder signSource = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                signSource.append(params.get(i).getName());
                signSource.append('=');
                signSource.append(params.get(i).getValue());
                signSource.append('&');
            }
            signSource.append("key=");
            signSource.append(PayConfig.API_KEY);
            return Md5Util.getMessageDigest(signSource.toString().getBytes());

        }
    }

    class AlipayTask {
        Context context;

        public void pay(Context context, String payInfo, Handler handler) {
            // The result is posted through PaymentManager's own handler field, which every
            // AlipayTask shares, so the handler of the latest pay call receives it.
            PaymentManager.this.handler = handler;
            this.context = context;
            runAlipay(payInfo);
        }

        void runAlipay(final String orderInfo) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // context must be an Activity, or this cast throws ClassCastException on the
                    // worker thread.
                    com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(
                            (Activity) context);
                    // 调用支付接口
                    String result = alipay.pay(orderInfo, true);
                    // Posts what 1 with the raw result string as obj; the Handler delivers it on
                    // its own thread.
                    handler.obtainMessage(1, result).sendToTarget();
                }
            };
            // A new thread keeps the pay call from blocking the caller's thread.
            new Thread(payRunnable).start();
        }
    }


}
