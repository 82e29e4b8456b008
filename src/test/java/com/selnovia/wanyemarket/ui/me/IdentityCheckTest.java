package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.me.vip.VipActivity;
import com.selnovia.wanyemarket.ui.me.vip.exchange.Tx;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The identity and bank check before a withdrawal, from the VIP screen's withdraw button. */
public class IdentityCheckTest extends AuthTests {

    /** Sets the server's statuses (the cached user keeps its own) and taps withdraw. */
    private void withdraw(String auth, String bank) {
        user("authInfo").addProperty("status", auth);
        user("bankInfo").addProperty("status", bank);
        if (screen == null) {
            screen = Robolectric.buildActivity(VipActivity.class).setup().get();
        }
        view(R.id.imagebutton2_2).performClick();
    }

    private AlertDialog awaitPrompt(int message) {
        AlertDialog dialog = awaitDialog();
        assertEquals(string(message, string(R.string.button_deposit)), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private Intent awaitStarted() {
        TestShop.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static User cached() {
        return (User) MyApplication.getInstance().getCache("USR");
    }

    @Test
    public void withdrawRunsOnceConfirmedThenAtOnceFromTheCache() {
        withdraw("1", "3");
        assertEquals(Tx.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("1", cached().getAuthInfo().getStatus());
        assertEquals("3", cached().getBankInfo().getStatus());

        withdraw("2", "2");
        assertEquals(Tx.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promptsLeadToRealNameOrBankBinding() {
        withdraw("3", "2");
        awaitPrompt(R.string.NEED_SHIMING_1_s).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestShop.settle(100);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("3", cached().getAuthInfo().getStatus());

        withdraw("3", "2");
        awaitPrompt(R.string.NEED_SHIMING_1_s).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = awaitStarted();
        assertEquals(AuthInfoCenter.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra(AuthInfoCenter.class.getName(), -1));

        withdraw("1", "2");
        awaitPrompt(R.string.NEED_BANK_1_s).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, awaitStarted().getIntExtra(AuthInfoCenter.class.getName(), -1));
    }
}
