/*
 * Gives every screen one place to read the app-wide state. The user, the county, the city and the
 * identity come from the framework's cache by key. Sign-in state and the token both come from the
 * session id that ApiSession keeps.
 */
package com.selnovia.wanyemarket;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.ApiSession;

/**
 * The app: the signed-in user ("USR"), the chosen county ("COUNTY") and the session, all kept in
 * the framework's cache.
 */
public class MyApplication extends org.cj.MyApplication {

    /** The chosen county; an empty County before the first choice. */
    public County getCounty() {
        County county = (County) getCache("COUNTY");
        // A fresh County has a null id and name and 0 for lat and lng, so callers can skip the
        // null check but must treat a null id as no county chosen yet.
        return county == null ? new County() : county;
    }

    public boolean isLogin() {
        // Signed in means a non-empty session id, so clearSession("") reads as signed out.
        return !TextUtils.isEmpty(ApiSession.getInstance().getSessionId());
    }

    public User getUser() {
        User user = (User) getCache("USR");
        return user == null ? new User() : user;
    }

    public City getCity() {
        // Unlike getCounty and getUser, this method and getIdentityInfo return whatever the cache
        // holds, null included, so callers check first.
        return (City) getCache("CITY");
    }

    public IdentityInfo getIdentityInfo() {
        return (IdentityInfo) getCache("IDENTITY");
    }

    public String getToken() {
        return ApiSession.getInstance().getSessionId();
    }
}
