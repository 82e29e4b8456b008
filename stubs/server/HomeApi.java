package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the shop server stand-in (see ShopServer): its Home requests. The home sections, ads
 * and goods pages of a served county, the served counties, and adding a good to the user's cart.
 */
class HomeApi {
    static void register(ShopServer server) {
        server.on("home/index", call -> {
            JsonObject data = call.data();
            if (!served(data, call.param("county_id"))) {
                throw new ShopServer.Fail("2", "当前区县暂未开通服务，请选择其他区县");
            }
            JsonObject home = new JsonObject();
            for (String key : new String[]{"types", "cardCoupons", "gifts", "activities", "setting", "messagePoint"}) {
                home.add(key, data.get(key));
            }
            List<JsonObject> goods = ofCounty(data.getAsJsonArray("goods"), call.param("county_id"));
            goods.sort((a, b) -> b.get("buy_sum").getAsInt() - a.get("buy_sum").getAsInt());
            home.add("goods", toArray(goods.subList(0, Math.min(3, goods.size()))));
            return home;
        });
        server.on("home/ads", call -> toArray(ofCounty(call.data().getAsJsonArray("ads"), call.param("county_id"))));
        server.on("home/goods", call -> {
            List<JsonObject> goods = ofCounty(call.data().getAsJsonArray("goods"), call.param("county_id"));
            int size = Integer.parseInt(call.param("size"));
            int from = Math.min((Integer.parseInt(call.param("page")) - 1) * size, goods.size());
            return toArray(goods.subList(from, Math.min(from + size, goods.size())));
        });
        server.on("home/counties", call -> {
            JsonArray served = new JsonArray();
            for (JsonElement county : call.data().getAsJsonArray("counties")) {
                if (county.getAsJsonObject().get("served").getAsBoolean()) {
                    served.add(county);
                }
            }
            return served;
        });
        server.on("cart/add", call -> {
            JsonArray cart = call.user().getAsJsonArray("cart");
            for (JsonObject good : ofCounty(call.data().getAsJsonArray("goods"), call.param("county_id"))) {
                if (good.get("id").getAsString().equals(call.param("goods_id"))) {
                    for (JsonElement line : cart) {
                        JsonObject item = line.getAsJsonObject();
                        if (item.get("goods_id").getAsString().equals(call.param("goods_id"))
                                && item.get("county_id").getAsString().equals(call.param("county_id"))) {
                            item.addProperty("num", item.get("num").getAsInt() + 1);
                            return item;
                        }
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("goods_id", call.param("goods_id"));
                    item.addProperty("county_id", call.param("county_id"));
                    item.addProperty("num", 1);
                    cart.add(item);
                    return item;
                }
            }
            throw new ShopServer.Fail("该商品在本区县无货");
        });
    }

    private static boolean served(JsonObject data, String countyId) {
        for (JsonElement county : data.getAsJsonArray("counties")) {
            if (county.getAsJsonObject().get("id").getAsString().equals(countyId)) {
                return county.getAsJsonObject().get("served").getAsBoolean();
            }
        }
        return false;
    }

    /** The entries whose county_id is the county's, in their order. */
    private static List<JsonObject> ofCounty(JsonArray all, String countyId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement entry : all) {
            if (entry.getAsJsonObject().get("county_id").getAsString().equals(countyId)) {
                found.add(entry.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonArray toArray(List<JsonObject> entries) {
        JsonArray array = new JsonArray();
        entries.forEach(array::add);
        return array;
    }
}
