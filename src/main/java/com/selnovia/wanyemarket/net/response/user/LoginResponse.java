/*
 * Takes the session id string and the user object out of the data object: the id is read by hand
 * and the user is mapped by Gson.
 */
package com.selnovia.wanyemarket.net.response.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.BaseParser;

/** The reply to LoginRequest: "data" holds the session id (sid) and the user. */
public class LoginResponse extends BaseParser {
    private String sid;
    private User user;

    @Override
    protected void parseData(JsonElement data) {
        JsonObject object = data.getAsJsonObject();
        // A missing "sid" key makes get return null and getAsString throw, so parsing fails rather
        // than storing no session.
        sid = object.get("sid").getAsString();
        user = GSON.fromJson(object.get("user"), User.class);
    }

    public String getSid() {
        return sid;
    }

    public User getUser() {
        return user;
    }
}
