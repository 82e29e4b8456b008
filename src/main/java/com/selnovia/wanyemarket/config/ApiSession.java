/*
 * Every BaseRequest reads this singleton for the server address, the session id and the client
 * sign. The id is written with setSessionId and read back with getSessionId. Logout replaces it
 * with "" through clearSession, and MyApplication.isLogin checks it.
 */
package com.selnovia.wanyemarket.config;

import com.selnovia.wanyemarket.R;

import java.io.IOException;

import org.cj.MyApplication;
import org.cj.util.PreferenceUtil;

/**
 * The session with the shop's server: its id (kept across starts), the client sign, the server's
 * address (the base_url setting) and the screen width.
 */
public class ApiSession {
    private static final ApiSession INSTANCE = new ApiSession();

    public static ApiSession getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        // Read with "" as the default, so when nothing is stored the id is empty, and isLogin
        // treats that as signed out.
        return (String) MyApplication.getInstance().getValue("SID", "");
    }

    public void setSessionId(String sessionId) {
        try {
            PreferenceUtil.getInstance().put("SID", sessionId);
        } catch (IOException e) {
            // A failed write is only logged; the caller is not told.
            e.printStackTrace();
        }
    }

    /** Ends the session; the given id (empty on logout) replaces it. */
    public void clearSession(String sessionId) {
        setSessionId(sessionId);
    }

    public String getClientType() {
        return "2";
    }

    public String getBaseUrl() {
        // Comes from the base_url string resource, and BaseRequest appends each path directly
        // after it.
        return MyApplication.getInstance().getString(R.string.base_url);
    }

    public int getScreenWidth() {
        // Measured in pixels from the current display metrics, so the value changes when the
        // screen rotates.
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
