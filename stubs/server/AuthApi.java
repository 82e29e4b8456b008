package server;

/** Part of the shop server stand-in (see ShopServer): its Auth requests. */
class AuthApi {
    static void register(ShopServer server) {
    }
}
