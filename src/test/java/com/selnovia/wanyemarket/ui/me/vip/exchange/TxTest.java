package com.selnovia.wanyemarket.ui.me.vip.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class TxTest {

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.signIn();
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    static Tx start() {
        final Tx tx = Robolectric.buildActivity(Tx.class).setup().get();
        TestShop.await(() -> tx.findViewById(R.id.editText) != null);
        return tx;
    }

    /** Types the amount and presses withdraw; returns the dialog it opened, or null. */
    static AlertDialog withdraw(Tx tx, String amount) {
        ShadowDialog.reset();
        ((EditText) tx.findViewById(R.id.editText)).setText(amount);
        tx.findViewById(R.id.button1).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withdrawsAfterConfirmAndShowsRecord() {
        final Tx tx = start();
        assertEquals("1250.00", ((TextView) tx.findViewById(R.id.container).findViewById(R.id.textView)).getText().toString());
        assertEquals("1250.00", ((EditText) tx.findViewById(R.id.editText)).getText().toString());
        assertTrue(((TextView) tx.findViewById(R.id.textView1)).getText().toString().contains("满100元"));

        AlertDialog confirm = withdraw(tx, "200");
        assertEquals("提现金额200.00元，扣除手续费后实际到账195.00元，确定提现吗？", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestShop.await(() -> tx.findViewById(R.id.editText) == null);
        assertEquals("1050.00", TestShop.server.findUser(TestShop.TEL).getAsJsonObject("account").get("vip_hb").getAsString());

        String session = "&sid=" + ApiSession.getInstance().getSessionId() + "&c_s=2";
        tx.findViewById(R.id.button1).performClick();
        Intent record = shadowOf(tx).getNextStartedActivity();
        assertEquals(IBrowser.class.getName(), record.getComponent().getClassName());
        assertEquals("yh_vip_zh_jy_1_0.html?id=1024" + session, record.getStringExtra("URL"));

        shadowOf(tx).clickMenuItem(0);
        record = shadowOf(tx).getNextStartedActivity();
        assertEquals("提现记录", record.getStringExtra("TITLE"));
        assertEquals("yh_vip_zh_jy_1_0.html?" + session, record.getStringExtra("URL"));
    }

    @Test
    public void amountRulesInOrder() {
        Tx tx = start();
        String[][] cases = {{"", "请输入提现金额"}, {"0", "提现金额必须大于0"}, {"1250.01", "提现金额不能超过可提现余额"},
                {"5", "提现金额必须大于5元"}};
        for (String[] c : cases) {
            assertNull(c[0], withdraw(tx, c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }

        TestShop.server.findUser(TestShop.TEL).getAsJsonObject("account").addProperty("vip_hb", "80.00");
        tx = start();
        assertEquals("VIP红包余额满100元才可以提现", message(withdraw(tx, "50")));
        assertNull(withdraw(tx, "-1"));
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feeIsFiveBelowThousandElseHalfPercent() {
        Tx tx = start();
        String[][] cases = {{"999", "994.00"}, {"1000", "995.00"}, {"1250", "1243.75"}};
        for (String[] c : cases) {
            AlertDialog confirm = withdraw(tx, c[0]);
            assertTrue(message(confirm), message(confirm).contains("实际到账" + c[1] + "元"));
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        TestShop.settle(200);
        assertEquals("1250.00", TestShop.server.findUser(TestShop.TEL).getAsJsonObject("account").get("vip_hb").getAsString());
    }
}
