/*
 * Robolectric tests of Main's me tab against the test server. openMeTab builds Main and taps the
 * tab, and each test signs in only where it needs to. The tests cover the signed-out layout, the
 * logout dialog, the intents of the entries, the share targets and a session timeout. click()
 * returns the next started activity, or null when there is none.
 */
package com.selnovia.wanyemarket.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PersonalTest {
    Main main;

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.chooseCounty("420115");
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    private void openMeTab() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        view(R.id.tab_me).performClick();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Intent click(int id) {
        view(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * In the signed-out state the avatar is the default, textView1 shows the login label and the
     * profile fields and logout button are gone. The four VIP buttons are also disabled, and
     * button1_0 shows the vip label.
     */
    private void assertSignedOut() {
        assertEquals(R.mipmap.personal_avatar_unlogin_normal,
                shadowOf(((ImageView) view(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals(main.getString(R.string.login), text(R.id.textView1));
        for (int id : new int[]{R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6, R.id.btn1}) {
            assertEquals(View.GONE, view(id).getVisibility());
        }
        for (int id : new int[]{R.id.button1_1, R.id.button1_2, R.id.button1_3, R.id.button1_4}) {
            assertFalse(view(id).isEnabled());
        }
        assertEquals(main.getString(R.string.vip), text(R.id.button1_0));
    }

    @Test
    public void signedOutShowsTheLoginPrompt() {
        openMeTab();
        assertSignedOut();
    }

    private void logout(int answer) {
        view(R.id.btn1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        // settle(0) lets the effects of the answer run before the caller checks them.
        TestShop.settle(0);
    }

    @Test
    public void logoutAsksThenKeepsOnlyPhoneAndAddress() {
        TestShop.signIn();
        openMeTab();
        TestShop.settle(300); // lets the VIP reply write "USR" first
        logout(AlertDialog.BUTTON_NEGATIVE);
        // Answering with the negative button leaves the user signed in.
        assertTrue(main.isLogin());

        logout(AlertDialog.BUTTON_POSITIVE);
        // After logout the address survives, the name is cleared, and the LOGIN cache still holds
        // the phone number.
        assertEquals("江夏区文化路8号", main.getUser().getAddress());
        assertNull(main.getUser().getName());
        assertEquals(TestShop.TEL, MyApplication.getInstance().getCache("LOGIN"));
        assertSignedOut();
    }

    @Test
    public void entriesOpenTheirScreens() {
        openMeTab();
        // While signed out, the order entry asks for login through EXTRA_LOGIN_REQUIRED. Signing
        // in without reopening the tab is enough for the same button to open MyOrder, so the login
        // state is read at click time.
        assertTrue(click(R.id.button4).getBooleanExtra(Login.EXTRA_LOGIN_REQUIRED, false));
        TestShop.signIn();
        Intent intent = click(R.id.button4);
        assertEquals(".ui.me.order.MyOrder", intent.getComponent().getShortClassName());
        assertEquals(1, intent.getIntExtra("POS", -1));
        LatLng at = click(R.id.button2_2).getParcelableExtra(LatLng.class.getName());
        assertEquals(114.321, at.longitude, 1e-9);
        intent = click(R.id.button1_4);
        assertEquals(main.getString(R.string.mytj), intent.getStringExtra("TITLE"));
        // A relative page URL, which IBrowser completes as IBrowserTest shows.
        assertEquals("yh_vip_tj_list_1_0.html?", intent.getStringExtra("URL"));
        intent = click(R.id.set);
        // The set entry dials a number instead of opening a screen.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:400-0000000", intent.getDataString());
    }

    @Test
    public void shareChecksWeChatThenReportsTheResult() {
        openMeTab();
        for (int target = 0; target < 4; target++) {
            // The toast is reset each round so the one checked belongs to this target. Targets 0
            // and 1 give the no-WeChat message, and 2 and 3 give the failure message.
            ShadowToast.reset();
            view(R.id.button18).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, target, 0);
            TestShop.settle(0);
            assertEquals(main.getString(target < 2 ? R.string.share_no_wx_component : R.string.share_failed),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void sessionTimeoutIsReported() throws Exception {
        TestShop.signIn();
        // startServer runs a second time after signIn, and loading the tab is then expected to end
        // in the session-expired toast.
        TestShop.startServer();
        openMeTab();
        TestShop.await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
