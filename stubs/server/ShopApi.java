package server;

/** Part of the shop server stand-in (see ShopServer): its Shop requests. */
class ShopApi {
    static void register(ShopServer server) {
    }
}
