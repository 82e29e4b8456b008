package com.selnovia.wanyemarket.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank card binding: AuthInfoCenter opened on its second tab, as the bank prompt opens it. */
@RunWith(AppTestRunner.class)
public class BankBindTest {
    private AuthInfoCenter center;

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.signIn();
        user("authInfo").addProperty("status", "1");
        user("authInfo").addProperty("name", "张三");
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    private JsonObject user(String part) {
        return TestShop.server.findUser(TestShop.TEL).getAsJsonObject(part);
    }

    private View view(int id) {
        return center.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void open() {
        center = Robolectric.buildActivity(AuthInfoCenter.class, new Intent(MyApplication.getInstance(), AuthInfoCenter.class)
                .putExtra(AuthInfoCenter.class.getName(), 1)).setup().get();
        TestShop.await(() -> view(R.id.button2) != null
                && (view(R.id.button2).getVisibility() == View.VISIBLE || view(R.id.button3).getVisibility() == View.VISIBLE));
    }

    private void awaitToast(String text) {
        TestShop.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String getCode() {
        view(R.id.button1).performClick();
        awaitToast(center.getString(R.string.CODE_SEND_U_PHONE));
        return TestShop.server.data.getAsJsonObject("smsCodes").get(TestShop.TEL).getAsString();
    }

    private void chooseBank(int index) {
        view(R.id.layout2).performClick();
        TestShop.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, 0);
    }

    private void submit(String password, String code, String card) {
        ((TextView) view(R.id.editText1)).setText(password);
        ((TextView) view(R.id.editText2)).setText(code);
        ((TextView) view(R.id.editText4)).setText(card);
        view(R.id.button2).performClick();
    }

    @Test
    public void bindsCardConfirmedByPasswordAndCode() {
        open();
        String code = getCode();
        chooseBank(1);
        assertEquals("中国农业银行", text(R.id.textView2));
        submit("123456", code, "6228480000000000000");
        awaitToast(center.getString(R.string.bind_success));
        assertEquals("3", user("bankInfo").get("status").getAsString());
        JsonObject card = user("bankInfo").getAsJsonObject("newBank");
        assertEquals("中国农业银行", card.get("khyh").getAsString());
        assertEquals("张三", card.get("zhmc").getAsString());
        assertEquals("6228480000000000000", card.get("zhzh").getAsString());
        assertEquals(View.VISIBLE, view(R.id.button3).getVisibility());
        assertEquals(View.GONE, view(R.id.button2).getVisibility());
        assertFalse(view(R.id.editText4).isEnabled());
    }

    @Test
    public void codeButtonCountsDownThenOffersAgain() {
        open();
        getCode();
        assertEquals(center.getString(R.string.bt_get_vc_count, 60), text(R.id.button1));
        assertFalse(view(R.id.button1).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(center.getString(R.string.bt_get_vc_count, 59), text(R.id.button1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(center.getString(R.string.re_get_code), text(R.id.button1));
        assertTrue(view(R.id.button1).isEnabled());
    }

    @Test
    public void submitChecksFieldsInOrderThenServerChecksPasswordAndCode() {
        open();
        submit("", "", "");
        assertEquals(center.getString(R.string.mima_shuru), ShadowToast.getTextOfLatestToast());
        submit("123456", "", "");
        assertEquals(center.getString(R.string.VCCODE_IS_NOT_RIGHT), ShadowToast.getTextOfLatestToast());
        submit("123456", "111111", "");
        assertEquals(center.getString(R.string.bank_name_select), ShadowToast.getTextOfLatestToast());
        chooseBank(0);
        submit("123456", "111111", "");
        assertEquals(center.getString(R.string.bank_bumber), ShadowToast.getTextOfLatestToast());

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
        open();
        assertEquals("招商银行", text(R.id.textView2));
        assertEquals("6225880000000000", text(R.id.editText4));
        assertFalse(view(R.id.editText4).isEnabled());
        assertEquals(View.GONE, view(R.id.layoutBank).getVisibility());
        view(R.id.button3).performClick();
        assertTrue(view(R.id.editText4).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.layoutBank).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button2).getVisibility());
    }
}
