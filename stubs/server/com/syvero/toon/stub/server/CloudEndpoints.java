package com.syvero.toon.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement's cloud storage (the app's files.storage.example, chat pictures and voice).
 * /user/obtainUserStoken issues a signed-in user a storage token good for two hours
 * ({stoken, startDateTime, endDateTime}, epoch ms). The store itself answers raw, not in the
 * backend's JSON envelope, to requests for the host files.storage.example, as the app's OkHttp
 * calls read it: POST /uploadFile takes a multipart form whose "file" part holds the bytes
 * and answers {"stoid": id}; GET /id answers the bytes. Both want a valid token in the "stoken"
 * header and answer 401 without one.
 */
public class CloudEndpoints {

    static final long TOKEN_LIFE_MS = 2 * 60 * 60 * 1000L;

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final BackendServer server;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    CloudEndpoints(BackendServer server) {
        this.server = server;
        server.route("/user/obtainUserStoken", this::obtainToken);
        server.host("files.storage.example", this::serve);
    }

    private Object obtainToken(BackendServer.Call call) throws BackendServer.ApiException {
        server.users.session(call);
        long now = System.currentTimeMillis();
        String token = UUID.randomUUID().toString();
        tokens.put(token, now + TOKEN_LIFE_MS);
        Map<String, Object> answer = new HashMap<>();
        answer.put("stoken", token);
        answer.put("startDateTime", now);
        answer.put("endDateTime", now + TOKEN_LIFE_MS);
        return answer;
    }

    /** @return the bytes stored under the id, or null */
    public byte[] file(String stoid) {
        return files.get(stoid);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("stoken");
        Long expiry = token == null ? null : tokens.get(token);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            answer(exchange, 401, new byte[0], null);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && "/uploadFile".equals(path)) {
            byte[] bytes = filePart(exchange);
            if (bytes == null) {
                answer(exchange, 400, new byte[0], null);
                return;
            }
            String stoid = "f" + nextId.getAndIncrement();
            files.put(stoid, bytes);
            answer(exchange, 200, ("{\"stoid\":\"" + stoid + "\"}").getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
            return;
        }
        byte[] bytes = "GET".equals(exchange.getRequestMethod()) ? files.get(path.substring(1)) : null;
        if (bytes == null) {
            answer(exchange, 404, new byte[0], null);
            return;
        }
        answer(exchange, 200, bytes, "application/octet-stream");
    }

    /**
     * @return the bytes of the multipart form's "file" part, or null when it has none
     */
    private static byte[] filePart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String delimiter = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps every byte to one char and back, so the parts can be cut as text.
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        int pos = body.indexOf(delimiter);
        while (pos >= 0 && !body.startsWith("--", pos + delimiter.length())) {
            int headersStart = body.indexOf("\r\n", pos) + 2;
            int headersEnd = body.indexOf("\r\n\r\n", headersStart);
            int next = body.indexOf("\r\n" + delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            Matcher name = NAME.matcher(body.substring(headersStart, headersEnd));
            if (name.find() && "file".equals(name.group(1))) {
                return body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            pos = next + 2;
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
