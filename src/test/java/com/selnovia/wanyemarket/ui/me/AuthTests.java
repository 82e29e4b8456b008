/*
 * Base class for the AuthInfoCenter and withdraw tests. Each test starts the server and signs the
 * user in, and the server is stopped afterwards. Subclasses set server-side state through
 * user(part), open a screen, and read views, strings, toasts and dialogs through the helpers.
 * Extending Assert puts its assert methods in scope without static imports.
 */
package com.selnovia.wanyemarket.ui.me;

import static com.selnovia.wanyemarket.TestShop.await;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public abstract class AuthTests extends Assert {
    Activity screen;

    @Before
    public void signIn() throws Exception {
        TestShop.startServer();
        TestShop.signIn();
    }

    @After
    public void stopServer() {
        TestShop.stopServer();
    }

    /**
     * Subclasses change the server's state by adding properties to this object before the screen
     * asks for it.
     */
    static JsonObject user(String part) {
        return TestShop.server.findUser(TestShop.TEL).getAsJsonObject(part);
    }

    void open(int tab) {
        // The tab index travels in an extra keyed by the AuthInfoCenter class name; the subclasses
        // use 1 for the bank tab and 0 for real name.
        screen = Robolectric.buildActivity(AuthInfoCenter.class, new Intent().putExtra(AuthInfoCenter.class.getName(), tab)).setup().get();
    }

    View view(int id) {
        return screen.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    String string(int id, Object... args) {
        return screen.getString(id, args);
    }

    /** Types the values into editText1, 2 and 4 in turn, and taps submit. */
    void submit(String... values) {
        int[] ids = {R.id.editText1, R.id.editText2, R.id.editText4};
        // Passing fewer values leaves the later fields as they were, so text typed earlier stays.
        for (int i = 0; i < values.length; i++) {
            ((TextView) view(ids[i])).setText(values[i]);
        }
        view(R.id.button2).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog awaitDialog() {
        // The latest dialog may be an earlier one already dismissed, so the wait requires an
        // AlertDialog that is also showing.
        await(() -> getLatestDialog() instanceof AlertDialog && getLatestDialog().isShowing());
        return (AlertDialog) getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
