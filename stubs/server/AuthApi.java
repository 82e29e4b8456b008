package server;

import com.google.gson.JsonObject;

import java.util.Random;

import org.cj.util.EncryptUtil;

/**
 * Part of the shop server stand-in (see ShopServer): real-name authentication, ID photo uploads,
 * SMS codes (printed on the console: the SMS gateway is not rebuilt; the codes sent are kept in
 * memory under "smsCodes") and bank card binding, the password checked as the app encrypts it.
 */
class AuthApi {
    static void register(ShopServer server) {
        server.on("user/auth_info", call -> call.user().get("authInfo"));
        server.on("user/submit_real_name", call -> {
            JsonObject auth = call.user().getAsJsonObject("authInfo");
            for (String key : new String[]{"name", "idcard", "img_z", "img_f", "img_sh"}) {
                auth.addProperty(key, call.param(key));
            }
            auth.addProperty("status", "3");
            return auth;
        });
        server.on("user/upload_image", call -> {
            call.user();
            return server.storeUpload(call.body, "jpg");
        });
        server.on("user/bank_info", call -> call.user().get("bankInfo"));
        server.on("common/bank_list", call -> call.data().get("banks"));
        server.on("common/send_code", call -> {
            String code = String.format("%06d", new Random().nextInt(1000000));
            codes(call).addProperty(call.param("tel"), code);
            System.out.println("[shop server] SMS code for " + call.param("tel") + ": " + code);
            return null;
        });
        server.on("user/bind_bank", call -> {
            JsonObject user = call.user();
            if (!EncryptUtil.encrypt(user.get("password").getAsString()).equals(call.param("password"))) {
                throw new ShopServer.Fail("登录密码错误");
            }
            String tel = user.get("tel").getAsString();
            if (!codes(call).has(tel) || !codes(call).get(tel).getAsString().equals(call.param("code"))) {
                throw new ShopServer.Fail("验证码错误");
            }
            codes(call).remove(tel);
            JsonObject bank = new JsonObject();
            bank.addProperty("id", call.param("bank_id"));
            for (String key : new String[]{"khyh", "zhmc", "zhzh"}) {
                bank.addProperty(key, call.param(key));
            }
            JsonObject bankInfo = user.getAsJsonObject("bankInfo");
            bankInfo.add("newBank", bank);
            bankInfo.addProperty("status", "3");
            return bankInfo;
        });
    }

    private static JsonObject codes(ShopServer.Call call) {
        if (!call.data().has("smsCodes")) {
            call.data().add("smsCodes", new JsonObject());
        }
        return call.data().getAsJsonObject("smsCodes");
    }
}
