/*
 * Robolectric tests of PaymentManager.pay for the Alipay, WeChat and reserved types. Replies are
 * caught by a main-looper Handler that copies every Message into a list. pay(type) clears the
 * list, pays with prepay id wx-1, runs the looper for 100 ms and returns the first reply's what,
 * or 0 when nothing arrived. WeChat installation state is set through the shadow package manager,
 * and the sent request is read from WXAPIFactory.lastRequest.
 */
package com.selnovia.wanyemarket.payment;

import static com.selnovia.wanyemarket.payment.PaymentManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.*;

import com.selnovia.wanyemarket.*;
import com.selnovia.wanyemarket.payment.config.*;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PaymentManagerTest {
    List<Message> messages = new ArrayList<>();
    /**
     * Message.obtain copies the message, because the looper recycles the original after the
     * callback returns.
     */
    Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg)));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    int pay(int type) {
        messages.clear();
        getInstance().pay(type, activity, "wx-1", handler);
        TestShop.settle(100);
        return messages.isEmpty() ? 0 : messages.get(0).what;
    }

    void install(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void alipayAnswersUnpaidOffMainThread() {
        getInstance().pay(TYPE_ALIPAY, activity, "order-1", handler);
        TestShop.await(() -> !messages.isEmpty());
        assertEquals(1, messages.get(0).what);
        assertTrue(((String) messages.get(0).obj).startsWith("resultStatus={6001}"));
    }

    @Test
    public void weChatPayNeedsAppAndVersion() {
        WXAPIFactory.lastRequest = null;
        assertEquals(ERROR_WECHAT_NOT_INSTALLED, pay(TYPE_WECHAT));
        // Installing 570425344 turns the not-installed error into the version error, while
        // 570425345 below is accepted, so the version limit lies between the two.
        install(570425344);
        assertEquals(ERROR_WECHAT_VERSION_LOW, pay(TYPE_WECHAT));
        assertEquals(0, pay(TYPE_RESERVED));
        // Neither failed check nor the reserved type sent a request.
        assertNull(WXAPIFactory.lastRequest);

        install(570425345);
        assertEquals(0, pay(TYPE_WECHAT));
        PayReq sent = WXAPIFactory.lastRequest;
        // The expected sign is the MD5 of the key=value pairs in alphabetical key order, with the
        // API key appended, using the nonce and timestamp carried by the request itself.
        assertEquals(Md5Util.getMessageDigest(("appid=" + PayConfig.APP_ID + "&noncestr=" + sent.nonceStr
                + "&package=Sign=WXPay&partnerid=" + PayConfig.PARTNER_ID + "&prepayid=wx-1&timestamp="
                + sent.timeStamp + "&key=" + PayConfig.API_KEY).getBytes()), sent.sign);
        assertEquals(WXAPIFactory.RESULT_UNPAID, WXAPIFactory.lastResult);
    }
}
