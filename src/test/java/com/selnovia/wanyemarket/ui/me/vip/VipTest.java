/*
 * Robolectric tests of VipActivity and VipShare against the test server. The VIP page shows the
 * balance and total earned, and opens the record page and Tx. The share screen refuses its two
 * WeChat targets and sends the referral link to another app through ShareAction.
 */
package com.selnovia.wanyemarket.ui.me.vip;

import static com.selnovia.wanyemarket.TestShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.*;

import com.selnovia.wanyemarket.*;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.ui.me.vip.exchange.Tx;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

@RunWith(AppTestRunner.class)
public class VipTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        User user = signIn();
        // The cached user gets auth status "1" and bank status "3" and is stored under "USR". With
        // these values the withdrawal entry opens Tx, as the first test expects.
        user.getAuthInfo().setStatus("1");
        user.getBankInfo().setStatus("3");
        MyApplication.getInstance().putCache("USR", user);
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void showsBalanceAndOpensRecordAndWithdrawal() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        TextView balance = (TextView) vip.findViewById(R.id.textView1_1);
        await(() -> balance.length() > 0);
        assertEquals("¥1250.00", balance.getText().toString());
        assertEquals("累计获得：¥3680.50", ((TextView) vip.findViewById(R.id.textView1_2)).getText().toString());

        vip.findViewById(R.id.imagebutton1_2).performClick();
        Intent record = shadowOf(vip).getNextStartedActivity();
        assertEquals(IBrowser.class.getName(), record.getComponent().getClassName());
        assertEquals("VIP红包记录", record.getStringExtra("TITLE"));
        // The URL is relative; IBrowser adds the page base and the session, as IBrowserTest shows.
        assertEquals("yh_vip_zh_jy_1_0.html?", record.getStringExtra("URL"));

        vip.findViewById(R.id.imagebutton2_2).performClick();
        assertEquals(Tx.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesReferralPageWithPhoneAndWeChatTargetsNeedWeChat() {
        VipShare share = Robolectric.buildActivity(VipShare.class).setup().get();
        assertEquals(R.mipmap.network, shadowOf(((ImageView) share.findViewById(R.id.imageView1)).getDrawable())
                .getCreatedFromResId());
        // No WeChat package is installed here, so items 0 and 1 each show the no-WeChat toast and
        // start nothing.
        for (int item = 0; item < 2; item++) {
            ShadowToast.reset();
            choose(share, item);
            assertEquals(share.getString(R.string.share_no_wx_component), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());
        }

        String qq = "com.tencent.mobileqq";
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setPackage(qq)
                .setType("image/*"), ShadowResolveInfo.newResolveInfo("QQ", qq, "Share"));
        choose(share, 2);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(qq, sent.getPackage());
        // The expected text is share_text, a space, then the referral page under the base URL with
        // the tel. ShareAction joins text and target URL with exactly that space.
        assertEquals(share.getString(R.string.share_text) + " " + ApiSession.getInstance().getBaseUrl()
                + "v2/html/page/yh_vip_tj_1_0.html?tel=" + TEL, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    static void choose(VipShare share, int item) {
        // Menu item 0 opens a list dialog, and item chooses the share target by its position.
        shadowOf(share).clickMenuItem(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }
}
