package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;

/** Bank card binding: AuthInfoCenter on its second tab, for a user whose real name has passed. */
public class BankBindTest extends AuthTests {

    @Before
    public void realNamePassed() {
        user("authInfo").addProperty("status", "1");
        user("authInfo").addProperty("name", "张三");
    }

    private void openBank() {
        open(1);
        TestShop.await(() -> view(R.id.button2) != null
                && (view(R.id.button2).getVisibility() == View.VISIBLE || view(R.id.button3).getVisibility() == View.VISIBLE));
    }

    private String getCode() {
        view(R.id.button1).performClick();
        awaitToast(string(R.string.CODE_SEND_U_PHONE));
        return TestShop.server.data.getAsJsonObject("smsCodes").get(TestShop.TEL).getAsString();
    }

    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void chooseBank(int index) {
        view(R.id.layout2).performClick();
        choose(awaitDialog(), index);
    }

    private void submit(String password, String code, String card) {
        type(R.id.editText1, password);
        type(R.id.editText2, code);
        type(R.id.editText4, card);
        view(R.id.button2).performClick();
    }

    @Test
    public void bindsCardConfirmedByPasswordAndCode() {
        openBank();
        String code = getCode();
        assertEquals(string(R.string.bt_get_vc_count, 60), text(R.id.button1));
        assertFalse(view(R.id.button1).isEnabled());
        tick(1);
        assertEquals(string(R.string.bt_get_vc_count, 59), text(R.id.button1));
        chooseBank(1);
        assertEquals("中国农业银行", text(R.id.textView2));
        submit("123456", code, "6228480000000000000");
        awaitToast(string(R.string.bind_success));
        JsonObject card = user("bankInfo").getAsJsonObject("newBank");
        assertEquals("3", user("bankInfo").get("status").getAsString());
        assertEquals("中国农业银行|张三|6228480000000000000",
                card.get("khyh").getAsString() + "|" + card.get("zhmc").getAsString() + "|" + card.get("zhzh").getAsString());
        assertEquals(View.VISIBLE, view(R.id.button3).getVisibility());
        assertFalse(view(R.id.editText4).isEnabled());
        tick(59);
        assertEquals(string(R.string.re_get_code), text(R.id.button1));
        assertTrue(view(R.id.button1).isEnabled());
    }

    @Test
    public void submitChecksFieldsInOrderThenServerChecksPasswordAndCode() {
        openBank();
        submit("", "", "");
        assertEquals(string(R.string.mima_shuru), toast());
        submit("123456", "", "");
        assertEquals(string(R.string.VCCODE_IS_NOT_RIGHT), toast());
        submit("123456", "111111", "");
        assertEquals(string(R.string.bank_name_select), toast());
        chooseBank(0);
        submit("123456", "111111", "");
        assertEquals(string(R.string.bank_bumber), toast());

        String code = getCode();
        submit("654321", code, "6222020000000000000");
        awaitToast("登录密码错误");
        submit("123456", code.equals("000000") ? "000001" : "000000", "6222020000000000000");
        awaitToast("验证码错误");
        assertEquals("2", user("bankInfo").get("status").getAsString());
    }

    @Test
    public void boundCardIsReadOnlyUntilModify() {
        user("bankInfo").addProperty("status", "3");
        user("bankInfo").getAsJsonObject("newBank").addProperty("khyh", "招商银行");
        user("bankInfo").getAsJsonObject("newBank").addProperty("zhzh", "6225880000000000");
        openBank();
        assertEquals("招商银行", text(R.id.textView2));
        assertEquals("6225880000000000", text(R.id.editText4));
        assertFalse(view(R.id.editText4).isEnabled());
        assertEquals(View.GONE, view(R.id.layoutBank).getVisibility());
        view(R.id.button3).performClick();
        assertTrue(view(R.id.editText4).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.button2).getVisibility());
    }

    @Test
    public void withoutRealNameThePromptLeadsToTheRealNameTab() {
        user("authInfo").addProperty("status", "3");
        open(1);
        assertEquals(string(R.string.wei_realname), ((TextView) awaitDialog().findViewById(android.R.id.message)).getText().toString());
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestShop.await(() -> view(R.id.imageView1) != null && view(R.id.imageView1).isShown());
    }
}
