/*
 * Tests the bank tab of AuthInfoCenter: sending a code and its countdown, choosing a bank from a
 * dialog, validating and submitting the form, the read-only view of a bound card, and the prompt
 * shown without real-name approval. Before each test the server's authInfo gets status 1 and a
 * holder name, which the tests treat as real name passed. openBank waits until the tab shows TEL.
 */
package com.selnovia.wanyemarket.ui.me;

import static com.selnovia.wanyemarket.TestShop.TEL;
import static com.selnovia.wanyemarket.TestShop.await;
import static com.selnovia.wanyemarket.TestShop.server;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnovia.wanyemarket.R;

import org.junit.Before;
import org.junit.Test;

public class BankBindTest extends AuthTests {

    @Before
    public void realNamePassed() {
        user("authInfo").addProperty("status", "1");
        user("authInfo").addProperty("name", "张三");
    }

    private void openBank() {
        open(1);
        await(() -> TEL.equals(text(R.id.textView1)));
    }

    private void chooseBank(int index) {
        view(R.id.layout2).performClick();
        awaitDialog().getListView().performItemClick(null, index, 0);
    }

    @Test
    public void bindsCardConfirmedByPasswordAndCode() {
        openBank();
        view(R.id.button1).performClick();
        await(() -> string(R.string.CODE_SEND_U_PHONE).equals(toast()));
        // After one second of looper time the label shows 59 and the button stays disabled.
        idleMainLooper(1, SECONDS);
        assertEquals(string(R.string.bt_get_vc_count, 59), text(R.id.button1));
        assertFalse(view(R.id.button1).isEnabled());
        chooseBank(1);
        assertEquals("中国农业银行", text(R.id.textView2));
        // The code is read from the server's smsCodes for TEL, so the correct code is submitted.
        submit("123456", server.data.getAsJsonObject("smsCodes").get(TEL).getAsString(), "6228480000000000000");
        await(() -> string(R.string.bind_success).equals(toast()));
        // The bound card records the chosen bank, the authInfo name as holder, and the typed
        // number.
        assertEquals("{\"id\":\"2\",\"khyh\":\"中国农业银行\",\"zhmc\":\"张三\",\"zhzh\":\"6228480000000000000\"}",
                user("bankInfo").get("newBank").toString());
        assertEquals(View.VISIBLE, view(R.id.button3).getVisibility());
        // The remaining 59 seconds end the countdown: the label resets and the button is enabled
        // again.
        idleMainLooper(59, SECONDS);
        assertEquals(string(R.string.re_get_code), text(R.id.button1));
        assertTrue(view(R.id.button1).isEnabled());
    }

    @Test
    public void submitChecksFieldsInOrder() {
        openBank();
        // Checks stop at the first failure, in the order password, code, bank, number; each later
        // submit meets one more of them.
        submit("", "", "");
        assertEquals(string(R.string.mima_shuru), toast());
        submit("123456", "", "");
        assertEquals(string(R.string.VCCODE_IS_NOT_RIGHT), toast());
        submit("123456", "111111", "");
        assertEquals(string(R.string.bank_name_select), toast());
        chooseBank(0);
        submit("123456", "111111", "");
        assertEquals(string(R.string.bank_bumber), toast());
    }

    @Test
    public void boundCardIsReadOnlyUntilModify() {
        // A card bound before opening shows in a disabled field; button3 enables editing and
        // reveals submit.
        JsonObject card = user("bankInfo").getAsJsonObject("newBank");
        card.addProperty("khyh", "招商银行");
        card.addProperty("zhzh", "6225880000000000");
        openBank();
        assertEquals("6225880000000000", text(R.id.editText4));
        assertFalse(view(R.id.editText4).isEnabled());
        view(R.id.button3).performClick();
        assertTrue(view(R.id.editText4).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.button2).getVisibility());
    }

    @Test
    public void withoutRealNameThePromptLeadsToTheRealNameTab() {
        // Status 3 replaces the setUp value, so opening the bank tab prompts for real name first;
        // confirming moves to the tab holding imageView1.
        user("authInfo").addProperty("status", "3");
        open(1);
        assertEquals(string(R.string.wei_realname), message(awaitDialog()));
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> view(R.id.imageView1) != null);
    }
}
