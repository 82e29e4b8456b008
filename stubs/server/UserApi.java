package server;

/** Part of the shop server stand-in (see ShopServer): its User requests. */
class UserApi {
    static void register(ShopServer server) {
    }
}
