package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.TestShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class BaseTest {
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
    Screen screen;

    @Before
    public void setUp() throws Exception {
        startServer();
        signIn();
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /** Replaces the server's answer to path by one that records the request. */
    void record(String path) {
        server.on(path, call -> sent.add(path + " " + call.param("cid")));
    }

    String title() {
        return ((TextView) screen.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void toolbar() {
        screen.initBackNavigation();
        assertNotNull(screen.findViewById(R.id.parent).findViewById(R.id.editText));
        screen.setTitleText("标题");
        screen.setTitle(-1);
        assertEquals("标题", title());
        screen.setTitle(R.string.viphb);
        assertEquals("VIP红包", title());

        assertEquals("分享", screen.setRightTextButton(R.string.fx).getText().toString());
        screen.findViewById(R.id.right).performClick();
        screen.setRightImageButton(R.mipmap.network).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right2).getVisibility());
        assertEquals(1, screen.textClicks);
        assertEquals(1, screen.imageClicks);
        assertEquals(View.GONE, screen.setRightTextButton(-1).getVisibility());

        ((View) ReflectionHelpers.getField(screen.toolbar, "mNavButtonView")).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touchDownOutsideFieldHidesKeyboard() {
        View field = screen.findViewById(R.id.editText);
        View button = screen.findViewById(R.id.button1);
        List<Integer> touches = new CopyOnWriteArrayList<>();
        button.setOnTouchListener((v, event) -> touches.add(event.getAction()));
        InputMethodManager keyboard = screen.getSystemService(InputMethodManager.class);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        keyboard.showSoftInput(field, 0);

        touch(field, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_MOVE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        touch(button, MotionEvent.ACTION_DOWN);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(MotionEvent.ACTION_DOWN, (int) touches.get(touches.size() - 1));
    }

    void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    @Test
    public void imageLoadingPausesWhileListScrolls() {
        ListView list = new ListView(screen);
        screen.setImageLoadOnScroll(list);
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertTrue(Glide.with(screen).isPaused());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(Glide.with(screen).isPaused());
    }

    @Test
    public void addressIsKept() {
        assertNull(screen.getAddress());
        screen.saveAddress(new Gson().fromJson("{\"id\":\"7\",\"address\":\"江夏区文化路8号\"}", Address.class));
        Address address = Robolectric.buildActivity(Screen.class).setup().get().getAddress();
        assertEquals("7", address.getId());
        assertEquals("江夏区文化路8号", address.getAddress());
    }

    @Test
    public void registerPushSendsStoredId() {
        PreferenceUtil.getInstance().put("PUSH_CID", "cid-stored");
        screen.registerPush();
        await(() -> server.findUser(TEL).has("push_cid"));
        assertEquals("cid-stored", server.findUser(TEL).get("push_cid").getAsString());
    }

    @Test
    public void registerPushFallsBackToPushIdAndNeedsIdAndSession() {
        record("common/push/register");
        screen.registerPush();
        settle(300);
        assertTrue(sent.isEmpty());

        screen.getSharedPreferences("jpush", 0).edit().putString("registration_id", "jpush-7").commit();
        screen.registerPush();
        await(() -> sent.size() == 1);
        assertEquals("common/push/register jpush-7", sent.get(0));

        ApiSession.getInstance().clearSession("");
        screen.registerPush();
        settle(300);
        assertEquals(1, sent.size());
    }

    @Test
    public void requestsWithAndWithoutProgress() {
        record("common/loading");
        record("common/progress");
        screen.requestSilently();
        screen.requestConditional(false);
        assertNull(ShadowDialog.getLatestDialog());
        await(() -> sent.size() == 2);

        screen.requestConditional(true);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> sent.size() == 3 && !progress.isShowing());
    }

    @Test
    public void queriesCarrySessionClientAndCounty() {
        chooseCounty("420115");
        String query = "sid=" + ApiSession.getInstance().getSessionId() + "&c_s=2&county_id=420115";
        assertEquals(query, screen.buildSidQuery());
        assertEquals(query, screen.buildCommonQuery());
    }
}
