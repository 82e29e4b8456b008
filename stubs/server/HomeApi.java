package server;

/** Part of the shop server stand-in (see ShopServer): its Home requests. */
class HomeApi {
    static void register(ShopServer server) {
    }
}
