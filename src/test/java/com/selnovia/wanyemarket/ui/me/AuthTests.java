package com.selnovia.wanyemarket.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.TestShop;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the identity, real-name and bank tests share: the server with its user signed in, and the screen's views. */
@RunWith(AppTestRunner.class)
public abstract class AuthTests {
    protected Activity screen;

    @Before
    public void signIn() throws Exception {
        TestShop.startServer();
        TestShop.signIn();
    }

    @After
    public void stopServer() {
        TestShop.stopServer();
    }

    protected static JsonObject user(String part) {
        return TestShop.server.findUser(TestShop.TEL).getAsJsonObject(part);
    }

    protected void open(int tab) {
        screen = Robolectric.buildActivity(AuthInfoCenter.class, new Intent(MyApplication.getInstance(), AuthInfoCenter.class)
                .putExtra(AuthInfoCenter.class.getName(), tab)).setup().get();
    }

    protected View view(int id) {
        return screen.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected String string(int id, Object... args) {
        return screen.getString(id, args);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void awaitToast(String text) {
        TestShop.await(() -> text.equals(toast()));
    }

    protected static AlertDialog awaitDialog() {
        TestShop.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void choose(AlertDialog list, int item) {
        list.getListView().performItemClick(null, item, 0);
    }
}
