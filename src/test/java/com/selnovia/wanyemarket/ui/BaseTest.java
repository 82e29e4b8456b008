package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.config.ApiSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cj.util.PreferenceUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class BaseTest {
    /** A Base screen with the withdrawal form as its layout, counting its toolbar button clicks. */
    public static class Screen extends Base {
        int textClicks, imageClicks;

        @Override
        public int getLayoutId() {
            return R.layout.view_account_tx;
        }

        @Override
        protected void onRightTextClick() {
            textClicks++;
        }

        @Override
        protected void onRightImageClick() {
            imageClicks++;
        }
    }

    final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.signIn();
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    Screen start() {
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    /** Replaces the server's answer to path by one that records the request. */
    void record(final String path) {
        TestShop.server.on(path, call -> sent.add(path + " " + call.param("cid")));
    }

    public static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                return (ImageButton) child;
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void toolbar() {
        Screen screen = start();
        screen.initBackNavigation();
        assertTrue(screen.findViewById(R.id.parent).findViewById(R.id.editText) != null);
        screen.setTitleText("标题");
        screen.setTitle(-1);
        assertEquals("标题", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        screen.setTitle(R.string.viphb);
        assertEquals("VIP红包", ((TextView) screen.findViewById(R.id.textView)).getText().toString());

        screen.setRightTextButton(R.string.fx).performClick();
        assertEquals("分享", ((TextView) screen.findViewById(R.id.right)).getText().toString());
        screen.setRightImageButton(R.mipmap.network).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right2).getVisibility());
        assertEquals(1, screen.textClicks);
        assertEquals(1, screen.imageClicks);
        assertEquals(View.GONE, screen.setRightTextButton(-1).getVisibility());

        navigationButton(screen.toolbar).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touchOutsideFieldHidesKeyboard() {
        Screen screen = start();
        EditText field = (EditText) screen.findViewById(R.id.editText);
        View button = screen.findViewById(R.id.button1);
        final List<Integer> touches = new CopyOnWriteArrayList<>();
        button.setOnTouchListener((v, event) -> touches.add(event.getAction()));
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        keyboard.showSoftInput(field, 0);

        touch(screen, field, MotionEvent.ACTION_DOWN);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        touch(screen, button, MotionEvent.ACTION_MOVE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        touch(screen, button, MotionEvent.ACTION_DOWN);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(MotionEvent.ACTION_DOWN, (int) touches.get(touches.size() - 1));
    }

    static void touch(Screen screen, View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    @Test
    public void imageLoadingPausesWhileListScrolls() {
        Screen screen = start();
        ListView list = new ListView(screen);
        screen.setImageLoadOnScroll(list);
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertTrue(Glide.with(screen).isPaused());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(Glide.with(screen).isPaused());
    }

    @Test
    public void addressIsKeptAcrossScreens() {
        assertNull(start().getAddress());
        start().saveAddress(new Gson().fromJson("{\"id\":\"7\",\"name\":\"李明\",\"address\":\"江夏区文化路8号\"}", Address.class));
        Address address = start().getAddress();
        assertEquals("7", address.getId());
        assertEquals("江夏区文化路8号", address.getAddress());
    }

    @Test
    public void registerPushSendsStoredId() throws Exception {
        PreferenceUtil.getInstance().put("PUSH_CID", "cid-stored");
        start().registerPush();
        TestShop.await(() -> TestShop.server.findUser(TestShop.TEL).has("push_cid"));
        assertEquals("cid-stored", TestShop.server.findUser(TestShop.TEL).get("push_cid").getAsString());
    }

    @Test
    public void registerPushBranches() throws Exception {
        record("common/push/register");
        Screen screen = start();
        screen.registerPush();
        TestShop.settle(300);
        assertTrue(sent.isEmpty());

        screen.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("registration_id", "jpush-7").commit();
        screen.registerPush();
        TestShop.await(() -> sent.size() == 1);
        assertEquals("common/push/register jpush-7", sent.get(0));

        ApiSession.getInstance().clearSession("");
        screen.registerPush();
        TestShop.settle(300);
        assertEquals(1, sent.size());
    }

    @Test
    public void requestsWithAndWithoutProgress() {
        record("common/loading");
        record("common/progress");
        Screen screen = start();
        screen.requestSilently();
        screen.requestConditional(false);
        assertNull(ShadowDialog.getLatestDialog());
        TestShop.await(() -> sent.size() == 2);

        screen.requestConditional(true);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestShop.await(() -> sent.size() == 3 && !progress.isShowing());
    }

    @Test
    public void queriesCarrySessionClientAndCounty() {
        TestShop.chooseCounty("420115");
        Screen screen = start();
        String query = "sid=" + ApiSession.getInstance().getSessionId() + "&c_s=2&county_id=420115";
        assertEquals(query, screen.buildSidQuery());
        assertEquals(query, screen.buildCommonQuery());
    }
}
