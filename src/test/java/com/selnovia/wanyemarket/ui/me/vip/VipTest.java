package com.selnovia.wanyemarket.ui.me.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.ui.me.vip.exchange.Tx;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class VipTest {

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        User user = TestShop.signIn();
        user.getAuthInfo().setStatus("1");
        user.getBankInfo().setStatus("3");
        MyApplication.getInstance().putCache("USR", user);
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    @Test
    public void showsBalanceAndOpensRecordAndWithdrawal() {
        final VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        final TextView balance = (TextView) vip.findViewById(R.id.textView1_1);
        TestShop.await(() -> balance.getText().length() > 0);
        assertEquals("¥1250.00", balance.getText().toString());
        assertEquals("累计获得：¥3680.50", ((TextView) vip.findViewById(R.id.textView1_2)).getText().toString());

        vip.findViewById(R.id.imagebutton1_2).performClick();
        Intent record = shadowOf(vip).getNextStartedActivity();
        assertEquals(IBrowser.class.getName(), record.getComponent().getClassName());
        assertEquals("VIP红包记录", record.getStringExtra("TITLE"));
        assertEquals("yh_vip_zh_jy_1_0.html?", record.getStringExtra("URL"));

        vip.findViewById(R.id.imagebutton2_2).performClick();
        assertEquals(Tx.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesReferralPageWithPhone() {
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.Share";
        VipShare share = Robolectric.buildActivity(VipShare.class).setup().get();
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
                .setPackage("com.tencent.mobileqq").setType("image/*"), qq);
        ImageView qrCode = (ImageView) share.findViewById(R.id.imageView1);
        assertEquals(R.mipmap.network, shadowOf(qrCode.getDrawable()).getCreatedFromResId());

        choose(share, 2);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals(share.getString(R.string.share_text) + " " + ApiSession.getInstance().getBaseUrl()
                + "v2/html/page/yh_vip_tj_1_0.html?tel=" + TestShop.TEL, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatTargetsNeedWeChat() {
        VipShare share = Robolectric.buildActivity(VipShare.class).setup().get();
        for (int item = 0; item < 2; item++) {
            ShadowToast.reset();
            choose(share, item);
            assertEquals(share.getString(R.string.share_no_wx_component), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());
        }
    }

    /** Opens the share menu item's dialog and picks a target. */
    static void choose(VipShare share, int item) {
        shadowOf(share).clickMenuItem(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
    }
}
