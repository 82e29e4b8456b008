package com.selnovia.wanyemarket.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.payment.config.Md5Util;
import com.selnovia.wanyemarket.payment.config.PayConfig;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PaymentManagerTest {
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int pay(int type, String info) {
        messages.clear();
        PaymentManager.getInstance().pay(type, activity, info, handler);
        TestShop.settle(100);
        return messages.isEmpty() ? 0 : messages.get(0).what;
    }

    private void installWeChat(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void alipayAnswersUnpaidFromOffTheMainThread() {
        PaymentManager.getInstance().pay(PaymentManager.TYPE_ALIPAY, activity, "out_trade_no=20261216001", handler);
        TestShop.await(() -> !messages.isEmpty());
        assertEquals(1, messages.get(0).what);
        assertTrue(((String) messages.get(0).obj).startsWith("resultStatus={6001}"));
    }

    @Test
    public void weChatPayNeedsTheAppAndAVersionThatPays() {
        WXAPIFactory.lastRequest = null;
        assertEquals(PaymentManager.ERROR_WECHAT_NOT_INSTALLED, pay(PaymentManager.TYPE_WECHAT, "wx-prepay-1"));
        installWeChat(570425344);
        assertEquals(PaymentManager.ERROR_WECHAT_VERSION_LOW, pay(PaymentManager.TYPE_WECHAT, "wx-prepay-1"));
        assertNull(WXAPIFactory.lastRequest);

        installWeChat(570425345);
        assertEquals(0, pay(PaymentManager.TYPE_WECHAT, "wx-prepay-1"));
        PayReq sent = WXAPIFactory.lastRequest;
        assertEquals(Md5Util.getMessageDigest(("appid=" + PayConfig.APP_ID + "&noncestr=" + sent.nonceStr
                + "&package=Sign=WXPay&partnerid=" + PayConfig.PARTNER_ID + "&prepayid=wx-prepay-1&timestamp="
                + sent.timeStamp + "&key=" + PayConfig.API_KEY).getBytes()), sent.sign);
        assertEquals(WXAPIFactory.RESULT_UNPAID, WXAPIFactory.lastResult);

        WXAPIFactory.lastRequest = null;
        assertEquals(0, pay(PaymentManager.TYPE_RESERVED, "wx-prepay-2"));
        assertNull(WXAPIFactory.lastRequest);
    }
}
