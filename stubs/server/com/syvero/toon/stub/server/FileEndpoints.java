package com.syvero.toon.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The replacement's file store. /file/upload takes a file as form fields (fileName, bizType,
 * isPublic, and content: the bytes in Base64), keeps it in memory and answers {pubUrl}: the
 * address where its bytes are served. The bytes are served raw by a small HTTP server of their
 * own on 127.0.0.1 (the backend's answers are all JSON), started with the first file; its threads
 * are daemons, so it never keeps the process alive. Anything after the file's id in the address
 * (its name, a size expression, a query) is ignored, so scaled-copy addresses get the original.
 */
public class FileEndpoints {

    private static final class StoredFile {
        final String name;
        final byte[] bytes;

        StoredFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    private final AtomicLong nextId = new AtomicLong(1);

    private HttpServer fileServer;

    FileEndpoints(BackendServer server) {
        server.route("/file/upload", this::upload);
    }

    private Object upload(BackendServer.Call call) throws BackendServer.ApiException {
        String name = call.require("fileName");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(call.require("content"));
        } catch (IllegalArgumentException e) {
            throw new BackendServer.ApiException(101, "content is not Base64");
        }
        return Collections.singletonMap("pubUrl", store(name, bytes));
    }

    /**
     * Keeps a file, as an upload does.
     *
     * @return the address its bytes are served at
     */
    public String store(String name, byte[] bytes) {
        String id = String.valueOf(nextId.getAndIncrement());
        files.put(id, new StoredFile(name, bytes));
        return base() + "/files/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private synchronized String base() {
        if (fileServer == null) {
            try {
                final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/files/", this::serve);
                // The server's dispatcher thread takes the daemon state of the thread that starts it.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                fileServer = server;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("cannot start the file server", e);
            }
        }
        return "http://127.0.0.1:" + fileServer.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        StoredFile file = parts.length > 2 ? files.get(parts[2]) : null;
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.name);
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, file.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.bytes);
        }
    }
}
