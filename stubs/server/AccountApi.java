package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/** Part of the shop server stand-in (see ShopServer): the VIP account, push registration and the app's status requests. */
class AccountApi {
    static void register(ShopServer server) {
        server.on("account/info", call -> {
            JsonObject account = call.user().getAsJsonObject("account");
            JsonObject info = new JsonObject();
            info.add("id", account.get("id"));
            info.add("account", account);
            return info;
        });
        server.on("account/withdraw", call -> {
            JsonObject account = call.user().getAsJsonObject("account");
            BigDecimal balance = account.get("vip_hb").getAsBigDecimal();
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.param("amount"));
            } catch (NumberFormatException e) {
                throw new ShopServer.Fail("提现金额格式不正确");
            }
            if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                throw new ShopServer.Fail("提现金额不正确");
            }
            account.addProperty("vip_hb", balance.subtract(amount).toPlainString());
            return null;
        });
        server.on("common/push/register", call -> {
            call.user().addProperty("push_cid", call.param("cid"));
            return null;
        });
        server.on("common/loading", call -> {
            long now = System.currentTimeMillis();
            call.user().addProperty("active_at", now);
            return now;
        });
        server.on("common/progress", call -> {
            JsonObject user = call.user();
            JsonObject progress = new JsonObject();
            progress.add("auth", user.getAsJsonObject("authInfo").get("status"));
            progress.add("bank", user.getAsJsonObject("bankInfo").get("status"));
            return progress;
        });
    }
}
