package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.cache.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the Me tab against the server stand-in. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.chooseCounty("420115");
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    @Test
    public void signInShowsTheUserOnTheMeTab() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        ((RadioButton) main.findViewById(R.id.tab_me)).performClick();
        main.findViewById(R.id.personal_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra(Login.EXTRA_LOGIN_REQUIRED, false));

        controller.pause();
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_tel)).setText(TestShop.TEL);
        ((EditText) login.findViewById(R.id.login_password)).setText("654321");
        login.findViewById(R.id.login_button).performClick();
        TestShop.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        TestShop.await(login::isFinishing);

        User user = (User) MyApplication.getInstance().getCache("USR");
        assertEquals("2", user.getAuthInfo().getStatus());
        assertEquals("2", user.getBankInfo().getStatus());
        assertEquals(TestShop.TEL, MyApplication.getInstance().getCache("LOGIN"));
        assertTrue(((MyApplication) MyApplication.getInstance()).isLogin());

        controller.resume();
        TestShop.await(() -> main.findViewById(R.id.textView3).getVisibility() == View.VISIBLE);
        assertEquals("李明", text(main, R.id.textView1));
        assertEquals("138****8000", text(main, R.id.textView2));
        assertEquals(R.mipmap.personal_icon_default_avatar,
                shadowOf(((ImageView) main.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals("2", text(main, R.id.textView3));
        assertEquals(View.GONE, main.findViewById(R.id.textView4).getVisibility());
        assertEquals("1", text(main, R.id.textView5));
        assertEquals(View.GONE, main.findViewById(R.id.textView6).getVisibility());
        for (int id : new int[]{R.id.button1_1, R.id.button1_2, R.id.button1_3, R.id.button1_4}) {
            assertTrue(main.findViewById(id).isEnabled());
        }
        assertEquals(main.getString(R.string.vip), text(main, R.id.button1_0));
    }

    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
