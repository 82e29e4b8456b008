/*
 * Robolectric tests of the Tx withdrawal screen against the VIP balance held by the test server.
 * withdraw() types an amount, taps the button and returns the confirm dialog's message, or the
 * latest toast when no dialog opened. The first test covers a cancel, a refusal from the server
 * and a success. The second checks the client-side amount rules in the order they apply.
 */
package com.selnovia.wanyemarket.ui.me.vip.exchange;

import static com.selnovia.wanyemarket.TestShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.ui.web.IBrowser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

@RunWith(AppTestRunner.class)
public class TxTest {
    Tx tx;

    @Before
    public void setUp() throws Exception {
        startServer();
        signIn();
        start();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    void start() {
        tx = Robolectric.buildActivity(Tx.class).setup().get();
        // Tests begin once editText exists. After a successful withdrawal it is gone, and the
        // first test uses that as its sign of success.
        await(() -> tx.findViewById(R.id.editText) != null);
    }

    String withdraw(String amount) {
        // Only dialogs are reset here, not toasts. An amount that shows neither a dialog nor a
        // toast would return a toast left by an earlier step.
        ShadowDialog.reset();
        ((TextView) tx.findViewById(R.id.editText)).setText(amount);
        tx.findViewById(R.id.button1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    String text(int id) {
        return ((TextView) tx.findViewById(R.id.container).findViewById(id)).getText().toString();
    }

    void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void withdrawsAfterConfirmAndShowsRecord() {
        assertEquals("1250.00", text(R.id.textView));
        assertEquals("1250.00", text(R.id.editText));
        assertTrue(text(R.id.textView1).contains("满100元"));

        // 1250 leaves 1243.75 after a fee of 6.25. Later, 200 leaves 195.00 after a fee of 5.00.
        assertTrue(withdraw("1250").contains("实际到账1243.75元"));
        button(AlertDialog.BUTTON_NEGATIVE);
        // The server balance drops to 100 while the screen still shows 1250. So 200 passes the
        // client check, the server refuses it, and the form stays open.
        server.findUser(TEL).getAsJsonObject("account").addProperty("vip_hb", "100.00");
        withdraw("200");
        button(AlertDialog.BUTTON_POSITIVE);
        await(() -> "提现金额不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(tx.findViewById(R.id.editText));
        server.findUser(TEL).getAsJsonObject("account").addProperty("vip_hb", "1250.00");
        assertEquals("提现金额200.00元，扣除手续费后实际到账195.00元，确定提现吗？", withdraw("200"));
        button(AlertDialog.BUTTON_POSITIVE);
        await(() -> tx.findViewById(R.id.editText) == null);
        // 1250.00 minus the 200.00 withdrawn.
        assertEquals("1050.00", server.findUser(TEL).getAsJsonObject("account").get("vip_hb").getAsString());

        // After a success, button1 opens the record page instead of withdrawing.
        tx.findViewById(R.id.button1).performClick();
        Intent record = shadowOf(tx).getNextStartedActivity();
        assertEquals(IBrowser.class.getName(), record.getComponent().getClassName());
        assertEquals("yh_vip_zh_jy_1_0.html?id=1024&sid=" + ApiSession.getInstance().getSessionId() + "&c_s=2",
                record.getStringExtra("URL"));
    }

    @Test
    public void amountRulesInOrder() {
        assertEquals("请输入提现金额", withdraw(""));
        // A lone dot counts as no amount. Later, 5 is refused because the amount must be above 5.
        assertEquals("请输入提现金额", withdraw("."));
        assertEquals("提现金额必须大于0", withdraw("0"));
        assertEquals("提现金额不能超过可提现余额", withdraw("1250.01"));
        assertEquals("提现金额必须大于5元", withdraw("5"));

        server.findUser(TEL).getAsJsonObject("account").addProperty("vip_hb", "80.00");
        start();
        // At a balance of 80, amount 100 gets the threshold message rather than the over-balance
        // one, yet 0 still gets the zero message. So the zero check comes first, then the
        // threshold.
        assertEquals("VIP红包余额满100元才可以提现", withdraw("100"));
        assertEquals("提现金额必须大于0", withdraw("0"));
    }
}
