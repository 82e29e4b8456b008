package server;

/** Part of the shop server stand-in (see ShopServer): its Account requests. */
class AccountApi {
    static void register(ShopServer server) {
    }
}
