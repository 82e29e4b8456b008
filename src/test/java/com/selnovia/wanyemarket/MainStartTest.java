/*
 * Starts the test server before each test and stops it after. The test builds Main through its
 * full lifecycle, waits for a dialog to show, checks that the home fragment is visible, and then
 * prints the visible text of Main's window and of the dialog.
 */
package com.selnovia.wanyemarket;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.personal.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the server stand-in, then Main as the launcher starts it; prints what its first screen shows. */
@RunWith(AppTestRunner.class)
public class MainStartTest {

    /**
     * The server is started before each test and stopped after it, so no test reuses another
     * test's server.
     */
    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    @Test
    public void mainComesUpOnTheHomeTab() {
        // setup runs create, start, resume and the steps in between, as a real launch does.
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // A first start has no county yet: the server's code "2" brings up the county choice.
        TestShop.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The fragment is looked up with its class name as the tag; the cast fails if another
        // fragment holds that tag.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        assertTrue(home.isVisible());
        StringBuilder screen = new StringBuilder("== Main\n");
        print(main.getWindow().getDecorView(), screen);
        // The same dialog that the wait above saw showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        screen.append("== Dialog\n");
        print(dialog.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Walks the tree depth-first and stops at any view that is not VISIBLE, so hidden subtrees
     * print nothing.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print as well, while views with empty text
        // add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // A list prints its adapter items by toString instead of walking its child views, so rows
        // off screen are included too.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append("- ").append(list.getAdapter().getItem(i)).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
