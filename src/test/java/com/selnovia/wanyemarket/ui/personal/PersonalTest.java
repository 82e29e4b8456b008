package com.selnovia.wanyemarket.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Main's Me tab against the server stand-in: states, logout, entries, sharing, refresh failures. */
@RunWith(AppTestRunner.class)
public class PersonalTest {
    ActivityController<Main> controller;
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
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        ((RadioButton) view(R.id.tab_me)).performClick();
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
        TestShop.settle(0);
    }

    @Test
    public void logoutAsksThenKeepsOnlyPhoneAndAddress() {
        TestShop.signIn();
        openMeTab();
        TestShop.await(() -> view(R.id.textView3).getVisibility() == View.VISIBLE);
        TestShop.settle(300); // the VIP reply too: it writes the user back to "USR"
        logout(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(((MyApplication) MyApplication.getInstance()).isLogin());

        logout(DialogInterface.BUTTON_POSITIVE);
        User user = (User) MyApplication.getInstance().getCache("USR");
        assertEquals("江夏区文化路8号", user.getAddress());
        assertNull(user.getName());
        assertEquals("", ApiSession.getInstance().getSessionId());
        assertEquals(TestShop.TEL, MyApplication.getInstance().getCache("LOGIN"));
        assertSignedOut();
    }

    @Test
    public void entriesOpenTheirScreens() {
        openMeTab();
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button7,
                R.id.button8, R.id.button9, R.id.personal_layout, R.id.button1_4, R.id.button14, R.id.button15,
                R.id.button17, R.id.button2_2}) {
            assertTrue(click(id).getBooleanExtra(Login.EXTRA_LOGIN_REQUIRED, false));
        }

        TestShop.signIn();
        Object[][] screens = {{R.id.button1, "me.order.MyOrder", 0}, {R.id.button4, "me.order.MyOrder", 1},
                {R.id.button2, "me.order.MyOrder", 2}, {R.id.button3, "me.order.MyOrder", 3},
                {R.id.button5, "me.order.MyOrder", 4}, {R.id.button7, "me.MyGoodsCollect"},
                {R.id.button8, "me.MyRecords"}, {R.id.button9, "me.Complain.MyComplain"},
                {R.id.personal_layout, "me.PersonalInfo"}, {R.id.button14, "redpacket.RedPacketActivity"},
                {R.id.button15, "redpacket.RedPacketActivity"}, {R.id.button17, "me.loc.LocManage"},
                {R.id.button10, "me.SystemSet"}, {R.id.button13, "me.About"}, {R.id.button1_1, "me.vip.VipActivity"},
                {R.id.button1_3, "me.vip.VipShare"}, {R.id.button2_2, "me.MyShopCollect"},
                {R.id.button1_4, "web.IBrowser", R.string.mytj, "yh_vip_tj_list_1_0.html?"},
                {R.id.button2_1, "web.IBrowser", R.string.how_to_be_vip, "yh_vip_1_0.html?"},
                {R.id.button16, "web.IBrowser", R.string.how_to_join, "gg_addin_1_0.html?id=1&"},
                {R.id.button19, "web.IBrowser", R.string.service, "yh_user_service_1_0.html?"},
                {R.id.button12, "web.IBrowser", R.string.help, "gg_system_help.html?id=2&"}};
        for (Object[] screen : screens) {
            Intent intent = click((Integer) screen[0]);
            assertEquals("com.selnovia.wanyemarket.ui." + screen[1], intent.getComponent().getClassName());
            if (screen.length == 3) {
                assertEquals(screen[2], intent.getIntExtra("POS", -1));
            } else if (screen.length == 4) {
                assertEquals(main.getString((Integer) screen[2]), intent.getStringExtra("TITLE"));
                assertEquals(screen[3], intent.getStringExtra("URL"));
            } else if (screen[0].equals(R.id.button2_2)) {
                LatLng latLng = intent.getParcelableExtra(LatLng.class.getName());
                assertEquals(114.321, latLng.longitude, 1e-9);
            }
        }
        Intent dial = click(R.id.set);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000000", dial.getDataString());
    }

    private void share(int target) {
        view(R.id.button18).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        dialog.getListView().performItemClick(null, target, 0);
        TestShop.settle(0);
    }

    @Test
    public void shareChecksWeChatAndReportsTheShareResult() {
        openMeTab();
        int[] messages = {R.string.share_no_wx_component, R.string.share_no_wx_component, R.string.share_failed,
                R.string.share_failed};
        for (int target = 0; target < 4; target++) {
            ShadowToast.reset();
            share(target);
            assertEquals(main.getString(messages[target]), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refreshTakesVipFromServerAndReportsOnlyTimeouts() throws Exception {
        TestShop.signIn();
        TestShop.server.findUser(TestShop.TEL).addProperty("isVip", 0);
        openMeTab();
        TestShop.await(() -> !view(R.id.button1_1).isEnabled());
        assertEquals(Html.fromHtml(main.getString(R.string.vip_hb)).toString(), text(R.id.button1_0));
        assertEquals("2", text(R.id.textView3));

        TestShop.stopServer(); // Main refreshes the shown Me tab when it comes back to the front
        controller.pause().resume();
        TestShop.settle(500);
        assertEquals("2", text(R.id.textView3));
        assertNull(ShadowToast.getTextOfLatestToast());

        TestShop.startServer();
        controller.pause().resume();
        TestShop.await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
