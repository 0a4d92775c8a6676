/*
 * Stand-in for the apps' backend, which can't be had: an HTTP server on loopback over JSON data that holds, for each
 * app, lists of items by category id, header entries, a config and users by login token. A call is GET
 * /<app>/<call>?<query> with the token in a "token" header. Replies are {"code":0,"msg":"","data":...}; code 401: the
 * token is not logged in; another code: an error with its message. Run: Backend [port, 8090].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    public final JsonObject data;

    public Backend(Reader data) {
        this.data = JsonParser.parseReader(data).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        new Backend(defaults()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    public static Reader defaults() {
        return new InputStreamReader(Backend.class.getResourceAsStream("/backend.json"), StandardCharsets.UTF_8);
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            reply.add("data", answer(exchange));
            reply.addProperty("code", 0);
            reply.addProperty("msg", "");
        } catch (Failure failure) {
            reply.addProperty("code", failure.code);
            reply.addProperty("msg", failure.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Synchronized with tests that change the data. */
    synchronized JsonElement answer(HttpExchange exchange) {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject app = path.length == 3 ? data.getAsJsonObject(path[1]) : null;
        if (app == null) {
            throw new Failure(404, "没有这个接口");
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonObject user = token == null ? null : app.getAsJsonObject("users").getAsJsonObject(token);
        switch (path[2]) {
            case "config":
            case "header":
                return app.get(path[2]);
            case "list":
                return list(app.getAsJsonObject("lists").getAsJsonArray(query.get("cat")), query);
            case "user":
                return login(user);
            case "collect":
                JsonArray collects = login(user).getAsJsonArray("collects");
                collects.remove(new JsonPrimitive(query.get("id")));
                collects.add(query.get("id"));
                return collects;
            default:
                throw new Failure(404, "没有这个接口");
        }
    }

    /** The user of a token, unless it is not logged in or the data gives the user an error. */
    static JsonObject login(JsonObject user) {
        if (user == null) {
            throw new Failure(401, "未登录");
        }
        if (user.has("error")) {
            throw new Failure(1, user.get("error").getAsString());
        }
        return user;
    }

    /** A category's items of one type (all for type -1 or none given); one page of them where a page is given. */
    static JsonArray list(JsonArray items, Map<String, String> query) {
        if (items == null) {
            throw new Failure(1, "没有这个分类");
        }
        String type = query.getOrDefault("type", "-1");
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (type.equals("-1") || type.equals(item.getAsJsonObject().get("type").getAsString())) {
                kept.add(item);
            }
        }
        if (!query.containsKey("page")) {
            return kept;
        }
        int size = Integer.parseInt(query.get("size"));
        JsonArray page = new JsonArray();
        for (int i = (Integer.parseInt(query.get("page")) - 1) * size; i >= 0 && i < kept.size() && page.size() < size; i++) {
            page.add(kept.get(i));
        }
        return page;
    }
}
