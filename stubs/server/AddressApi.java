package server;

/** Part of the shop server stand-in (see ShopServer): its Address requests. */
class AddressApi {
    static void register(ShopServer server) {
    }
}
