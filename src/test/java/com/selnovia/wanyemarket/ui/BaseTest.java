/*
 * Robolectric tests of the Base activity, run through Screen, a minimal subclass that records its
 * right-hand toolbar clicks in a string. Before each test the server starts, the user is signed in
 * and a fresh Screen is built, so the requests Base makes carry a live session. The tests cover
 * the toolbar helpers, hiding the keyboard on touch, pausing Glide during a fling, the cached
 * address, push registration and its preconditions, optional progress dialogs, and the query
 * string that carries session and county.
 */
package com.selnovia.wanyemarket.ui;

import static android.view.MotionEvent.*;
import static android.widget.AbsListView.OnScrollListener.*;
import static com.selnovia.wanyemarket.TestShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnovia.wanyemarket.*;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.config.ApiSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cj.util.PreferenceUtil;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class BaseTest {
    public static class Screen extends Base {
        /**
         * Both overrides append here, so one assert checks both which clicks happened and in what
         * order.
         */
        String clicks = "";

        @Override
        public int getLayoutId() {
            return R.layout.view_account_tx;
        }

        @Override
        protected void onRightTextClick() {
            clicks += "text ";
        }

        @Override
        protected void onRightImageClick() {
            clicks += "image";
        }
    }

    /**
     * Copy-on-write because server handlers add to it on request threads while the test thread
     * reads it.
     */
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

    @Test
    public void toolbar() {
        assertNotNull(screen.findViewById(R.id.parent).findViewById(R.id.editText));
        screen.setTitleText("标题");
        // Passing -1 must leave the title set just before in place, as the next assert shows.
        screen.setTitle(-1);
        assertEquals("标题", ((TextView) screen.findViewById(R.id.textView)).getText().toString());

        Button text = screen.setRightTextButton(R.string.fx);
        text.performClick();
        screen.setRightImageButton(R.mipmap.network).performClick();
        assertEquals("分享", text.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right2).getVisibility());
        assertEquals("text image", screen.clicks);
        // -1 hides the text button instead of giving it a label.
        assertEquals(View.GONE, screen.setRightTextButton(-1).getVisibility());

        // Toolbar keeps its navigation button view in a private field, so the test reads it by
        // reflection to simulate the back tap.
        screen.initBackNavigation();
        ((View) ReflectionHelpers.getField(screen.toolbar, "mNavButtonView")).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touchDownOutsideFieldHidesKeyboard() {
        View field = screen.findViewById(R.id.editText);
        View button = screen.findViewById(R.id.button1);
        InputMethodManager keyboard = screen.getSystemService(InputMethodManager.class);
        shadowOf(screen).setCurrentFocus(field);
        keyboard.showSoftInput(field, 0);
        // A down on the focused field and a move elsewhere both leave the keyboard shown; only a
        // down outside the field hides it.
        touch(field, ACTION_DOWN);
        touch(button, ACTION_MOVE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        touch(button, ACTION_DOWN);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // The touch is still passed on, so the button under it is pressed.
        assertTrue(button.isPressed());
    }

    void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch lands one pixel inside the view's top-left corner in window coordinates, so
        // the hit test finds that view.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
    }

    @Test
    public void imageLoadingPausesWhileListScrolls() {
        ListView list = new ListView(screen);
        screen.setImageLoadOnScroll(list);
        // Calls the scroll listener that Base installed directly: a fling pauses this activity's
        // Glide requests and idle resumes them.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, SCROLL_STATE_FLING);
        assertTrue(Glide.with(screen).isPaused());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, SCROLL_STATE_IDLE);
        assertFalse(Glide.with(screen).isPaused());
    }

    @Test
    public void addressIsKept() {
        assertNull(screen.getAddress());
        screen.saveAddress(new Gson().fromJson("{\"id\":\"7\"}", Address.class));
        assertEquals("7", screen.getAddress().getId());
    }

    @Test
    public void registerPushSendsStoredId() throws Exception {
        PreferenceUtil.getInstance().put("PUSH_CID", "cid-7");
        screen.registerPush();
        // The registration completes asynchronously, so the test waits until the server's user
        // record gains push_cid.
        await(() -> server.findUser(TEL).has("push_cid"));
        assertEquals("cid-7", server.findUser(TEL).get("push_cid").getAsString());
    }

    @Test
    public void registerPushFallsBackToPushIdAndNeedsIdAndSession() {
        server.on("common/push/register", call -> sent.add(call.param("cid")));
        // First call: no PUSH_CID is stored and no jpush id exists yet, so nothing may be sent.
        screen.registerPush();
        screen.getSharedPreferences("jpush", 0).edit().putString("registration_id", "jpush-7").commit();
        screen.registerPush();
        await(() -> !sent.isEmpty());
        // Once the session is cleared, an id alone is not enough. settle gives any stray request
        // time to arrive before the list is checked, and only the one jpush-7 call may appear.
        ApiSession.getInstance().clearSession("");
        screen.registerPush();
        settle(300);
        assertEquals(List.of("jpush-7"), sent);
    }

    @Test
    public void requestsShowProgressOnlyWhenAsked() {
        server.on("common/loading", call -> sent.add("loading"));
        server.on("common/progress", call -> sent.add("progress"));
        screen.requestSilently();
        // Neither call may show a dialog, and both requests still reach the server.
        screen.requestConditional(false);
        assertNull(ShadowDialog.getLatestDialog());
        await(() -> sent.size() == 2);
        // With true, a ProgressDialog shows at once and is dismissed after the third reply.
        screen.requestConditional(true);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> sent.size() == 3 && !progress.isShowing());
    }

    @Test
    public void queriesCarrySessionClientAndCounty() {
        chooseCounty("420115");
        // Example: with county 420115 chosen, the query is sid=<session>&c_s=2&county_id=420115;
        // buildCommonQuery gives the same string in this signed-in state.
        assertEquals("sid=" + ApiSession.getInstance().getSessionId() + "&c_s=2&county_id=420115", screen.buildSidQuery());
        assertEquals(screen.buildSidQuery(), screen.buildCommonQuery());
    }
}
