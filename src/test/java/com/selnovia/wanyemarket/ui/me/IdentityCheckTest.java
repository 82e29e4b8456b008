/*
 * Tests the withdraw button on VipActivity against the server's real-name and bank statuses.
 * withdraw sets both statuses on the server and taps the button. answerPrompt checks the dialog
 * text, a format string filled with the deposit label, and taps one button. awaitStarted waits for
 * the next started activity and consumes it.
 */
package com.selnovia.wanyemarket.ui.me;

import static com.selnovia.wanyemarket.TestShop.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.ui.me.vip.VipActivity;
import com.selnovia.wanyemarket.ui.me.vip.exchange.Tx;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class IdentityCheckTest extends AuthTests {

    @Before
    public void openVip() {
        screen = Robolectric.buildActivity(VipActivity.class).setup().get();
    }

    /** Sets the server's statuses (the cached user keeps its own) and taps withdraw. */
    private void withdraw(String auth, String bank) {
        user("authInfo").addProperty("status", auth);
        user("bankInfo").addProperty("status", bank);
        view(R.id.imagebutton2_2).performClick();
    }

    private void answerPrompt(int message, int button) {
        AlertDialog dialog = awaitDialog();
        assertEquals(string(message, string(R.string.button_deposit)), message(dialog));
        dialog.getButton(button).performClick();
    }

    private Intent awaitStarted() {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void withdrawRunsOnceConfirmedThenAtOnceFromTheCache() {
        // Statuses 1 and 3 are confirmed by the server and start Tx.
        withdraw("1", "3");
        assertEquals(Tx.class.getName(), awaitStarted().getComponent().getClassName());
        withdraw("2", "2");
        // This assert runs without waiting, so Tx must start at once from the cached result, even
        // though the server now holds 2 and 2.
        assertEquals(Tx.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promptsLeadToRealNameOrBankBinding() {
        withdraw("3", "2");
        // The negative answer starts nothing; settle gives any late start time to appear before
        // the null check.
        answerPrompt(R.string.NEED_SHIMING_1_s, AlertDialog.BUTTON_NEGATIVE);
        TestShop.settle(100);
        assertNull(shadowOf(screen).getNextStartedActivity());

        withdraw("3", "2");
        answerPrompt(R.string.NEED_SHIMING_1_s, AlertDialog.BUTTON_POSITIVE);
        Intent next = awaitStarted();
        assertEquals(AuthInfoCenter.class.getName(), next.getComponent().getClassName());
        // Confirming the real-name prompt opens AuthInfoCenter at tab 0, and the bank prompt below
        // opens tab 1. -1 would mean the extra is missing.
        assertEquals(0, next.getIntExtra(AuthInfoCenter.class.getName(), -1));

        withdraw("1", "2");
        answerPrompt(R.string.NEED_BANK_1_s, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, awaitStarted().getIntExtra(AuthInfoCenter.class.getName(), -1));
    }
}
