package com.syvero.toon.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the app's backend (the real one can't be had): an HTTP server on 127.0.0.1
 * with only the endpoints the app calls, state in memory. Every answer is
 * {"meta":{"code":..,"message":..},"data":..}; code 0 is success. A request's parameters come from
 * its JSON body, its form fields ("toonKey" holding JSON is opened up) or its query.
 */
public class BackendServer {

    /** One endpoint: computes the answer's data from the call, or refuses it. */
    public interface Endpoint {
        Object handle(Call call) throws ApiException;
    }

    /** An endpoint's refusal: the meta code and message of the answer. */
    public static class ApiException extends Exception {
        final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as an endpoint sees it. */
    public static class Call {
        public final JsonObject params;
        public final String userId;
        public final String token;

        Call(JsonObject params, String userId, String token) {
            this.params = params;
            this.userId = userId;
            this.token = token;
        }

        /** @return the parameter as text, or null */
        public String text(String name) {
            JsonElement value = params.get(name);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        /** @return the parameter as text; refuses the call with code 101 when it is missing or empty */
        public String require(String name) throws ApiException {
            String value = text(name);
            if (value == null || value.isEmpty()) {
                throw new ApiException(101, "missing " + name);
            }
            return value;
        }
    }

    final Gson gson = new Gson();

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();

    /** hosts whose requests a handler answers raw, outside the JSON envelope */
    private final Map<String, com.sun.net.httpserver.HttpHandler> hosts = new ConcurrentHashMap<>();

    private HttpServer server;

    public final UserEndpoints users = new UserEndpoints(this);
    public final WalletEndpoints wallet = new WalletEndpoints(this);
    public final SettingEndpoints settings = new SettingEndpoints(this);
    public final FileEndpoints files = new FileEndpoints(this);
    public final FaceEndpoints face = new FaceEndpoints(this);
    public final CardEndpoints cards = new CardEndpoints(this);
    public final GroupEndpoints groups = new GroupEndpoints(this);
    public final FeedEndpoints feeds = new FeedEndpoints(this);
    public final AppEndpoints apps = new AppEndpoints(this);
    public final HomeEndpoints home = new HomeEndpoints(this);
    public final ContactEndpoints contacts = new ContactEndpoints(this);
    public final ChatEndpoints chats = new ChatEndpoints(this);
    public final CloudEndpoints cloud = new CloudEndpoints(this);
    public final BeaconEndpoints beacon = new BeaconEndpoints(this);
    public final DiscoveryEndpoints discovery = new DiscoveryEndpoints(this);

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    /** @return host:port of the server */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Has handler answer every request whose Host header names host. */
    void host(String host, com.sun.net.httpserver.HttpHandler handler) {
        hosts.put(host, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && hosts.containsKey(host)) {
            hosts.get(host).handle(exchange);
            return;
        }
        JsonObject answer = new JsonObject();
        JsonObject meta = new JsonObject();
        JsonElement data = JsonNull.INSTANCE;
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path);
        try {
            if (endpoint == null) {
                throw new ApiException(404, "no endpoint " + path);
            }
            Call call = new Call(params(exchange), exchange.getRequestHeaders().getFirst("X-Toon-User-ID"),
                    exchange.getRequestHeaders().getFirst("X-Toon-User-Token"));
            data = gson.toJsonTree(endpoint.handle(call));
            meta.addProperty("code", 0);
            meta.addProperty("message", "success");
        } catch (ApiException e) {
            meta.addProperty("code", e.code);
            meta.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            meta.addProperty("code", 500);
            meta.addProperty("message", String.valueOf(e));
        }
        answer.add("meta", meta);
        answer.add("data", data);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject params(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        addForm(params, exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
            }
        } else {
            addForm(params, body);
        }
        if (params.has("toonKey")) {
            JsonElement wrapped = JsonParser.parseString(params.get("toonKey").getAsString());
            if (wrapped.isJsonObject() && wrapped.getAsJsonObject().has("data")
                    && wrapped.getAsJsonObject().get("data").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : wrapped.getAsJsonObject().getAsJsonObject("data").entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
            }
        }
        return params;
    }

    private static void addForm(JsonObject params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.addProperty(name, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
