package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Part of the shop server stand-in (see ShopServer): its Address requests. */
class AddressApi {
    static void register(ShopServer server) {
        server.on("user/address/list", call -> addresses(call.user()));
        server.on("user/address/add", call -> {
            JsonArray addresses = addresses(call.user());
            JsonObject address = new JsonObject();
            int id = 0;
            for (JsonElement a : addresses) {
                id = Math.max(id, a.getAsJsonObject().get("id").getAsInt());
            }
            address.addProperty("id", String.valueOf(id + 1));
            for (String key : new String[]{"name", "tel", "address"}) {
                if (call.param(key).trim().isEmpty()) {
                    throw new ShopServer.Fail("请填写完整的收货信息");
                }
                address.addProperty(key, call.param(key).trim());
            }
            addresses.add(address);
            return address;
        });
    }

    private static JsonArray addresses(JsonObject user) {
        if (!user.has("addresses")) {
            user.add("addresses", new JsonArray());
        }
        return user.getAsJsonArray("addresses");
    }
}
