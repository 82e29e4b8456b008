package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.me.vip.VipActivity;
import com.selnovia.wanyemarket.ui.me.vip.exchange.Tx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The identity and bank check before a withdrawal, started from the VIP screen's withdraw button. */
@RunWith(AppTestRunner.class)
public class IdentityCheckTest {
    private VipActivity vip;

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    /** The server's statuses; the cached user keeps those it signed in with unless the test sets them. */
    private void withdraw(String auth, String bank) {
        TestShop.server.findUser(TestShop.TEL).getAsJsonObject("authInfo").addProperty("status", auth);
        TestShop.server.findUser(TestShop.TEL).getAsJsonObject("bankInfo").addProperty("status", bank);
        if (vip == null) {
            vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        }
        vip.findViewById(R.id.imagebutton2_2).performClick();
    }

    private AlertDialog awaitPrompt(int message) {
        TestShop.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(vip.getString(message, vip.getString(R.string.button_deposit)),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private Intent awaitStarted() {
        TestShop.await(() -> shadowOf(vip).peekNextStartedActivity() != null);
        return shadowOf(vip).getNextStartedActivity();
    }

    @Test
    public void withdrawRunsOnceTheServerConfirmsIdentityAndBank() {
        TestShop.signIn();
        withdraw("1", "3");
        assertEquals(Tx.class.getName(), awaitStarted().getComponent().getClassName());
        User cached = (User) MyApplication.getInstance().getCache("USR");
        assertEquals("1", cached.getAuthInfo().getStatus());
        assertEquals("3", cached.getBankInfo().getStatus());
    }

    @Test
    public void verifiedCachedUserRunsAtOnce() {
        User user = TestShop.signIn();
        user.getAuthInfo().setStatus("1");
        user.getBankInfo().setStatus("3");
        MyApplication.getInstance().putCache("USR", user);
        withdraw("2", "2");
        assertEquals(Tx.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void identityPromptCancelsOrOpensRealName() {
        TestShop.signIn();
        withdraw("3", "3");
        awaitPrompt(R.string.NEED_SHIMING_1_s).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestShop.settle(100);
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertEquals("3", ((User) MyApplication.getInstance().getCache("USR")).getAuthInfo().getStatus());

        withdraw("3", "3");
        awaitPrompt(R.string.NEED_SHIMING_1_s).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = awaitStarted();
        assertEquals(AuthInfoCenter.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra(AuthInfoCenter.class.getName(), -1));
    }

    @Test
    public void bankPromptOpensBankBinding() {
        TestShop.signIn();
        withdraw("1", "2");
        awaitPrompt(R.string.NEED_BANK_1_s).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, awaitStarted().getIntExtra(AuthInfoCenter.class.getName(), -1));
    }
}
