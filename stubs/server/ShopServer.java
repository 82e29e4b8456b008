package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the shop's server, which can't be had: a small HTTP server on this machine's
 * loopback. It loads its data (users, goods, types, banks, addresses, accounts, counties, shops)
 * from shop.json beside it, keeps it in memory, and answers each POSTed request from it as
 * {"code", "msg", "data"}: code "1" success, "0" an error with its message, "9" an unknown session.
 * It also serves the in-app pages (v2/html/page/...) and the uploaded images (upload/...).
 */
public class ShopServer {
    /** One request path's answer; what it returns becomes "data". */
    public interface Api {
        Object answer(Call call) throws Fail;
    }

    /** A refused request: its code and message go back to the app. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String message) {
            this("0", message);
        }

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its fields, its body (an upload), and the server it reached. */
    public class Call {
        public final Map<String, String> params;
        public final byte[] body;

        Call(Map<String, String> params, byte[] body) {
            this.params = params;
            this.body = body;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        /** The session's user; an unknown session fails with the session-timeout code. */
        public JsonObject user() throws Fail {
            String tel = sessions.get(param("sid"));
            if (tel == null) {
                throw new Fail("9", "登录已过期，请重新登录");
            }
            return findUser(tel);
        }

        public JsonObject data() {
            return data;
        }
    }

    public final JsonObject data;
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Api> apis = new LinkedHashMap<>();
    private final HttpServer http;
    private final String baseUrl;

    private ShopServer(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        try (InputStream in = ShopServer.class.getResourceAsStream("shop.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        URI uri = URI.create(baseUrl);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(uri.getPath(), this::handle);
        UserApi.register(this);
        HomeApi.register(this);
        ShopApi.register(this);
        AuthApi.register(this);
        AccountApi.register(this);
        AddressApi.register(this);
    }

    /** Starts a server with fresh data at the app's base URL (http://host:port/path/). */
    public static ShopServer start(String baseUrl) throws IOException {
        ShopServer server = new ShopServer(baseUrl);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Api api) {
        apis.put(path, api);
    }

    /** Opens a session for the user with this phone number and returns its id. */
    public String openSession(String tel) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, tel);
        return sid;
    }

    public JsonObject findUser(String tel) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("tel").getAsString().equals(tel)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps an uploaded file and returns the address it is served at. */
    public String storeUpload(byte[] bytes, String extension) {
        String name = UUID.randomUUID() + "." + extension;
        uploads.put(name, bytes);
        return baseUrl + "upload/" + name;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(URI.create(baseUrl).getPath().length());
        byte[] body = readAll(exchange.getRequestBody());
        if (path.startsWith("upload/") && uploads.containsKey(path.substring(7))) {
            reply(exchange, 200, "image/jpeg", uploads.get(path.substring(7)));
            return;
        }
        if (path.startsWith("v2/html/page/")) {
            String page = "<html><head><meta charset=\"utf-8\"></head><body>" + path.substring(13) + "</body></html>";
            reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Api api = apis.get(path);
        if (api == null) {
            reply(exchange, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean upload = "application/octet-stream".equals(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = parseForm(upload ? exchange.getRequestURI().getRawQuery() : new String(body, StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        try {
            Object result = api.answer(new Call(params, upload ? body : null));
            answer.addProperty("code", "1");
            answer.addProperty("msg", "");
            answer.add("data", new Gson().toJsonTree(result));
        } catch (Fail fail) {
            answer.addProperty("code", fail.code);
            answer.addProperty("msg", fail.getMessage());
        }
        System.out.println("[shop server] " + path + " " + params + " -> " + answer.get("code").getAsString());
        reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
