package server;

import com.google.gson.JsonObject;

import org.cj.util.EncryptUtil;

/**
 * Part of the shop server stand-in (see ShopServer): sign-in (the password arrives as the hex MD5
 * the app's EncryptUtil makes), the session user's order counts and VIP state.
 */
class UserApi {
    static void register(ShopServer server) {
        server.on("user/login", call -> {
            JsonObject user = server.findUser(call.param("tel"));
            if (user == null || !EncryptUtil.encrypt(user.get("password").getAsString()).equals(call.param("password"))) {
                throw new ShopServer.Fail("手机号或密码错误");
            }
            JsonObject shown = user.deepCopy();
            shown.remove("password");
            JsonObject answer = new JsonObject();
            answer.addProperty("sid", server.openSession(call.param("tel")));
            answer.add("user", shown);
            return answer;
        });
        server.on("order/count", call -> call.user().get("orderCount"));
        server.on("user/vip_info", call -> {
            JsonObject user = call.user();
            JsonObject answer = new JsonObject();
            answer.add("vipQrcode", user.get("vipQrcode"));
            answer.add("isVip", user.get("isVip"));
            return answer;
        });
    }
}
