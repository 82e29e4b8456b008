/*
 * Shared Robolectric test helpers: one static ShopServer bound to the app's base_url, waits that
 * keep pumping the main looper, and shortcuts that put a signed-in user or a chosen county into
 * the app cache. startServer must run before signIn or chooseCounty, because both read the static
 * server field. Replies come back from request threads and are posted to the main looper, so await
 * and settle idle that looper in a loop instead of blocking it.
 */
package com.selnovia.wanyemarket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.ApiSession;

import java.util.function.BooleanSupplier;

import server.ShopServer;

/** Test helpers: the shop server stand-in at the app's base URL, waiting for replies, a signed-in user. */
public final class TestShop {
    /**
     * Phone number of the user the server's data holds; signIn and the tests' findUser lookups key
     * on it.
     */
    public static final String TEL = "13800138000";
    /**
     * Static so that helpers and tests share one instance; it is null between stopServer and the
     * next startServer.
     */
    public static ShopServer server;

    /** Starts the server with fresh data; call from @Before. */
    public static ShopServer startServer() throws Exception {
        // A server left running by an earlier failed test is stopped first, so only one server
        // answers at the base URL.
        stopServer();
        server = ShopServer.start(MyApplication.getInstance().getString(R.string.base_url));
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; replies arrive from request threads. */
    public static void await(BooleanSupplier condition) {
        // Ten-second limit. The condition is checked after each idle, so a condition that already
        // holds returns on the first pass without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                // The short pause lets request threads run and post their replies before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while, for replies that should change nothing. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This last idle runs anything posted during the final sleep; with millis 0 it is the only
        // idle, a plain flush.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the server's user in directly: a session on the server, its id and "USR" in the app. */
    public static User signIn() {
        // The session id comes from the server, so later requests are accepted as this user
        // without going through the login screen.
        ApiSession.getInstance().setSessionId(server.openSession(TEL));
        User user = new Gson().fromJson(server.findUser(TEL), User.class);
        MyApplication.getInstance().putCache("USR", user);
        return user;
    }

    /** Makes the server's county with this id the app's chosen county. */
    public static County chooseCounty(String id) {
        for (JsonElement county : server.data.getAsJsonArray("counties")) {
            if (county.getAsJsonObject().get("id").getAsString().equals(id)) {
                County chosen = new Gson().fromJson(county, County.class);
                MyApplication.getInstance().putCache("COUNTY", chosen);
                return chosen;
            }
        }
        // An unknown id throws instead of leaving the previously cached county in place.
        throw new IllegalArgumentException(id);
    }
}
