/*
 * End-to-end Robolectric test. From Main's Me tab the personal area opens Login, which signs in
 * against ShopServer with TEL and a password and then finishes. Main is paused while Login runs
 * and resumed afterwards, and the Me tab then fills with the server user's fields. tearDown stops
 * the server even if the test fails midway.
 */
package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.TestShop.TEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Signing in from the Me tab against the server stand-in. */
@RunWith(AppTestRunner.class)
public class LoginTest {
    Main main;

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    @Test
    public void signInShowsTheUserOnTheMeTab() throws Exception {
        TestShop.startServer();
        TestShop.chooseCounty("420115");
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.personal_layout).performClick();
        // Pausing Main mirrors leaving it for Login, so the later resume follows the same path as
        // returning from sign-in.
        controller.pause();
        // The intent Main started is handed to the Login controller, so Login receives the same
        // extras it would in the app.
        Login login = Robolectric.buildActivity(Login.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_tel)).setText(TEL);
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        TestShop.await(login::isFinishing);
        // On success Login caches the phone number under LOGIN.
        assertEquals(TEL, MyApplication.getInstance().getCache("LOGIN"));

        controller.resume();
        // textView3 becomes visible only once the user data has been shown; waiting on it keeps
        // the field reads below from running too early.
        TestShop.await(() -> main.findViewById(R.id.textView3).isShown());
        assertEquals("李明", text(R.id.textView1));
        // The phone is masked: its first three and last four digits are kept and the middle four
        // are starred.
        assertEquals("138****8000", text(R.id.textView2));
        assertEquals("2", text(R.id.textView3));
        assertEquals("1", text(R.id.textView5));
        for (int id : new int[]{R.id.textView4, R.id.textView6}) {
            // These two fields are expected hidden for this user's data.
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.button1_1, R.id.button1_2, R.id.button1_3, R.id.button1_4}) {
            assertTrue(main.findViewById(id).isEnabled());
        }
        assertEquals(main.getString(R.string.vip), text(R.id.button1_0));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
