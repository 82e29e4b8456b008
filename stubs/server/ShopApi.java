/*
 * Answers shop/list with stored shops matching the request's county_id.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/** Part of the shop server stand-in (see ShopServer): its Shop requests. */
class ShopApi {
    static void register(ShopServer server) {
        server.on("shop/list", call -> {
            JsonArray shops = new JsonArray();
            for (JsonElement shop : call.data().getAsJsonArray("shops")) {
                if (shop.getAsJsonObject().get("county_id").getAsString().equals(call.param("county_id"))) {
                    shops.add(shop);
                }
            }
            return shops;
        });
    }
}
