package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The replacement's face service and QR code login. It holds a small catalogue of emoji packs,
 * each face a tiny solid-colour PNG made here (a still and an "animated" file); a pack's zip is
 * made from them on download and sent in the answer as base64. Each signed-in user has an ordered
 * list of own packs: a download adds the pack at the end, a removal takes it out, a sort sets the
 * order. The pictures the answers link to (covers and faces) are served at their address. No PC login codes are made here, so every code the app scans is unknown (invalid).
 */
public class FaceEndpoints {

    static final int NO_FACE_BAG = 120001;
    static final int BAD_ORDER = 120002;
    static final int QRCODE_INVALID = 104107;

    private static final String IMAGE_HOST = "http://img.app.example/face/";

    /** One pack of the catalogue. */
    static final class FaceBag {
        final String id;
        final String name;
        final String intro;
        final String[] faces;
        final int rgb;

        FaceBag(String id, String name, String intro, int rgb, String... faces) {
            this.id = id;
            this.name = name;
            this.intro = intro;
            this.rgb = rgb;
            this.faces = faces;
        }
    }

    private final BackendServer server;
    private final Map<String, FaceBag> bags = new LinkedHashMap<>();
    private final Map<String, List<String>> myBags = new ConcurrentHashMap<>();

    FaceEndpoints(BackendServer server) {
        this.server = server;
        add(new FaceBag("1001", "萌兔", "一只爱笑的兔子", 0xF5B041, "开心", "大笑", "害羞", "再见"));
        add(new FaceBag("1002", "小熊", "憨憨的小熊", 0x8E6E53, "你好", "加油", "晚安"));
        add(new FaceBag("1003", "学霸", "课堂上的表情", 0x5DADE2, "举手", "思考", "点赞", "鼓掌", "惊讶"));
        server.route("/faceBag/getRecommendFaceBagList", this::recommendList);
        server.route("/faceBag/getFaceBagDetail", this::detail);
        server.route("/faceBag/getMyFaceBagList", this::myList);
        server.route("/faceBag/downLoadFaceBag", this::download);
        server.route("/faceBag/removeMyFaceBag", this::remove);
        server.route("/faceBag/sortMyFaceBag", this::sort);
        server.route("/qrcode/updateQRCodeStatus", this::updateQRCodeStatus);
        server.host("img.app.example", this::image);
    }

    /** @return the colour of the pack's face at that sequence */
    private static int colour(FaceBag bag, int sequence) {
        return bag.rgb + sequence * 0x101010 & 0xFFFFFF;
    }

    /** The catalogue's pictures at IMAGE_HOST: a pack's cover and its faces, as its zip holds them. */
    private void image(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        FaceBag bag = parts.length == 4 ? bags.get(parts[2]) : null;
        byte[] body = null;
        for (int i = 1; bag != null && i <= bag.faces.length; i++) {
            if (parts[3].equals(iconName(i)) || parts[3].equals(gifName(i))) {
                body = png(parts[3].equals(iconName(i)) ? 32 : 64, parts[3].equals(iconName(i)) ? 32 : 64, colour(bag, i));
            }
        }
        if (bag != null && parts[3].equals("cover.png")) {
            body = png(64, 64, bag.rgb);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private void add(FaceBag bag) {
        bags.put(bag.id, bag);
    }

    /** @return the user's own pack ids, first to last */
    public List<String> myFaceBags(String userId) {
        List<String> mine = mine(userId);
        synchronized (mine) {
            return new ArrayList<>(mine);
        }
    }

    /** @return the zip of the pack as sent on download */
    public byte[] zip(String faceBagId) throws IOException {
        FaceBag bag = bags.get(faceBagId);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 1; i <= bag.faces.length; i++) {
                zip.putNextEntry(new ZipEntry(iconName(i)));
                zip.write(png(32, 32, colour(bag, i)));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry(gifName(i)));
                zip.write(png(64, 64, colour(bag, i)));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private List<String> mine(String userId) {
        return myBags.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private FaceBag bag(BackendServer.Call call) throws BackendServer.ApiException {
        FaceBag bag = bags.get(call.require("faceBagId"));
        if (bag == null) {
            throw new BackendServer.ApiException(NO_FACE_BAG, "no such face bag");
        }
        return bag;
    }

    private Object recommendList(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> mine = mine(server.users.session(call).userId);
        JsonArray out = new JsonArray();
        synchronized (mine) {
            for (FaceBag bag : bags.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("faceBagId", Long.parseLong(bag.id));
                item.addProperty("name", bag.name);
                item.addProperty("intro", bag.intro);
                item.addProperty("picUrl", IMAGE_HOST + bag.id + "/cover.png");
                item.addProperty("isDownload", mine.contains(bag.id) ? 1 : 2);
                out.add(item);
            }
        }
        return out;
    }

    private Object detail(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> mine = mine(server.users.session(call).userId);
        synchronized (mine) {
            return detail(bag(call), mine);
        }
    }

    /** The pack's detail for a user: orderBy is its place among the user's packs, or the next one. */
    private JsonObject detail(FaceBag bag, List<String> mine) {
        int place = mine.indexOf(bag.id);
        JsonObject out = new JsonObject();
        out.addProperty("faceBagId", Long.parseLong(bag.id));
        out.addProperty("name", bag.name);
        out.addProperty("price", "0");
        out.addProperty("totals", bag.faces.length);
        out.addProperty("remain", bag.faces.length);
        out.addProperty("status", 1);
        out.addProperty("amount", 0);
        out.addProperty("slogan", bag.intro);
        out.addProperty("intro", bag.intro);
        out.addProperty("orderBy", place >= 0 ? place + 1 : mine.size() + 1);
        out.addProperty("picId", bag.id + "_cover");
        out.addProperty("picUrl", IMAGE_HOST + bag.id + "/cover.png");
        out.addProperty("isDownload", place >= 0 ? 1 : 2);
        JsonArray faces = new JsonArray();
        for (int i = 1; i <= bag.faces.length; i++) {
            JsonObject face = new JsonObject();
            face.addProperty("faceId", bag.id + "_" + i);
            face.addProperty("faceBagId", bag.id);
            face.addProperty("name", bag.faces[i - 1]);
            face.addProperty("sequence", i);
            face.addProperty("iconName", iconName(i));
            face.addProperty("iconId", bag.id + "_icon_" + i);
            face.addProperty("iconUrl", IMAGE_HOST + bag.id + "/" + iconName(i));
            face.addProperty("gifName", gifName(i));
            face.addProperty("gifId", bag.id + "_anim_" + i);
            face.addProperty("gifUrl", IMAGE_HOST + bag.id + "/" + gifName(i));
            faces.add(face);
        }
        out.add("faceResultList", faces);
        return out;
    }

    private Object myList(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> mine = mine(server.users.session(call).userId);
        JsonArray data = new JsonArray();
        synchronized (mine) {
            for (String id : mine) {
                JsonObject item = new JsonObject();
                item.addProperty("faceBagId", id);
                item.addProperty("status", 1);
                item.add("faceBagResult", detail(bags.get(id), mine));
                data.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private Object download(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> mine = mine(server.users.session(call).userId);
        FaceBag bag = bag(call);
        synchronized (mine) {
            if (!mine.contains(bag.id)) {
                mine.add(bag.id);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("faceBagId", bag.id);
        if ("1".equals(call.text("isDownloadZip"))) {
            try {
                out.addProperty("zip", Base64.getEncoder().encodeToString(zip(bag.id)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private Object remove(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> mine = mine(server.users.session(call).userId);
        FaceBag bag = bag(call);
        synchronized (mine) {
            mine.remove(bag.id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("faceBagId", bag.id);
        return out;
    }

    /** Sets the order of the user's packs; the ids sent must be exactly the user's packs. */
    private Object sort(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> mine = mine(server.users.session(call).userId);
        JsonElement sent = call.params.get("faceBagIds");
        if (sent == null || !sent.isJsonArray()) {
            throw new BackendServer.ApiException(101, "missing faceBagIds");
        }
        List<String> order = new ArrayList<>();
        for (JsonElement id : sent.getAsJsonArray()) {
            order.add(id.getAsString());
        }
        synchronized (mine) {
            if (order.size() != mine.size() || !new HashSet<>(order).equals(new HashSet<>(mine))) {
                throw new BackendServer.ApiException(BAD_ORDER, "faceBagIds are not the user's face bags");
            }
            mine.clear();
            mine.addAll(order);
        }
        JsonObject out = new JsonObject();
        out.add("faceBagIds", sent);
        return out;
    }

    /** A signed-in scan of any code: no code is known here, so each one is invalid. */
    private Object updateQRCodeStatus(BackendServer.Call call) throws BackendServer.ApiException {
        server.users.session(call);
        call.require("qrCodeKey");
        throw new BackendServer.ApiException(QRCODE_INVALID, "qrcode invalid");
    }

    private static String iconName(int sequence) {
        return "icon_" + sequence + ".png";
    }

    private static String gifName(int sequence) {
        return "anim_" + sequence + ".png";
    }

    /** @return a PNG of width x height pixels, all of the colour 0xRRGGBB */
    static byte[] png(int width, int height, int rgb) {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(row, 0, row.length);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
