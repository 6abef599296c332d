/*
 * Registers every settings route on the server in the constructor; most handlers first resolve the
 * caller's account through the user sessions and then read or change per-user state held in
 * concurrent maps keyed by user id. Collection entries are stored in insertion order and sorted
 * newest first by their createTime only when read, and re-adding an objectId first removes its old
 * entry. Position ids come from one counter shared by all users, advanced inside the synchronized
 * create handler. The version check, unlike the rest, needs no session and compares against the
 * offered version, which setLatestVersion can change at any time.
 */
package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement's settings endpoints, for the signed-in user (users.session): the account's
 * password, email and birthday (kept in UserEndpoints.Account, so login and settings agree), the
 * message-detail switch, collections, common positions, skins, the forum address, the version
 * check and the feedback sent. Collections, positions and feedback are kept per user, in memory.
 */
public class SettingEndpoints {

    static final int WRONG_PASSWORD = 114;
    static final int WRONG_CODE = UserEndpoints.WRONG_CODE;
    static final int ALREADY_REGISTERED = 112;
    static final int NOT_FOUND = 103;

    /** the page size when a collection page asks none */
    static final int DEFAULT_LIMIT = 20;

    /** the address of the user forum (an outside site) */
    public static final String BBS_URL = "http://bbs.app.example/";

    private final UserEndpoints users;

    /** the newest version code offered, and where it is downloaded */
    private volatile int latestVersion = 1;
    private volatile String downloadUrl = "http://download.app.example/toon.apk";

    private final Map<String, String> msgShowSigns = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> positions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> feedbacks = new ConcurrentHashMap<>();
    private final Map<String, String> currentSkins = new ConcurrentHashMap<>();
    private final List<String[]> skins = new ArrayList<>();
    private int nextPositionId = 1;

    SettingEndpoints(BackendServer server) {
        users = server.users;
        skins.add(new String[]{"0", "默认", "#2F7BEF"});
        skins.add(new String[]{"1", "墨绿", "#2E7D32"});
        skins.add(new String[]{"2", "暖橙", "#EF6C00"});
        skins.add(new String[]{"3", "玫红", "#C2185B"});

        server.route("/user/logout", call -> {
            users.session(call);
            return null;
        });
        server.route("/user/updateCommonSetting", this::updateCommonSetting);
        server.route("/user/getUserBBSUrl", this::getBBSUrl);
        server.route("/user/getEmailStatus", this::getEmailStatus);
        server.route("/user/checkPasswordAfterLogin", this::checkPassword);
        server.route("/user/updatePassword", this::updatePassword);
        server.route("/user/updateMobile", this::updateMobile);
        server.route("/user/updateEmail", call -> {
            users.session(call).email = call.require("email");
            return null;
        });
        server.route("/user/updateBirthday", call -> {
            users.session(call).birthday = call.require("birthday");
            return null;
        });
        server.route("/user/addCollection", this::addCollection);
        server.route("/user/getListCollection", this::listCollection);
        server.route("/user/getListCollectionByType", this::listCollectionByType);
        server.route("/user/removeCollection", this::removeCollection);
        server.route("/user/findCollection", this::findCollection);
        server.route("/user/createCommonPosition", this::createPosition);
        server.route("/user/updateCommonPosition", this::updatePosition);
        server.route("/user/getListCommonPosition", this::listPositions);
        server.route("/user/getUserIdByMobile", this::userIdByMobile);
        server.route("/user/getListDesktopRes", this::listSkins);
        server.route("/user/setCurrentDesktopRes", this::setSkin);
        server.route("/relation/getOnlineVersion", this::checkVersion);
        server.route("/user/addFeedback", call -> {
            String content = call.require("content");
            feedbacks.computeIfAbsent(users.session(call).userId, id -> new ArrayList<>()).add(content);
            return null;
        });
    }

    /** Offers a newer build: the version check answers it to any older version code. */
    public void setLatestVersion(int versionCode, String url) {
        latestVersion = versionCode;
        downloadUrl = url;
    }

    /** @return the message-detail switch ("1" on, "0" off) the user set, or null */
    public String msgShowSign(String userId) {
        return msgShowSigns.get(userId);
    }

    /** @return the user's collection, newest first */
    public synchronized List<JsonObject> collections(String userId) {
        List<JsonObject> list = new ArrayList<>(collectionsOf(userId));
        Collections.sort(list, NEWEST_FIRST);
        return list;
    }

    /** @return the feedback the user sent, oldest first */
    public List<String> feedbacks(String userId) {
        return new ArrayList<>(feedbacks.getOrDefault(userId, Collections.emptyList()));
    }

    /** @return the user's common positions, in the order they were added */
    public synchronized List<JsonObject> positions(String userId) {
        return new ArrayList<>(positionsOf(userId));
    }

    private static final Comparator<JsonObject> NEWEST_FIRST = (a, b) ->
            Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());

    private List<JsonObject> collectionsOf(String userId) {
        return collections.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private List<JsonObject> positionsOf(String userId) {
        return positions.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private Object updateCommonSetting(BackendServer.Call call) throws BackendServer.ApiException {
        String sign = call.require("msgShowSign");
        if (!"0".equals(sign) && !"1".equals(sign)) {
            throw new BackendServer.ApiException(101, "msgShowSign is 0 or 1");
        }
        msgShowSigns.put(users.session(call).userId, sign);
        return null;
    }

    private Object getBBSUrl(BackendServer.Call call) throws BackendServer.ApiException {
        users.session(call);
        JsonObject out = new JsonObject();
        out.addProperty("strValue", BBS_URL);
        return out;
    }

    /** status "0" without an email, "3" (set and activated) with one: the replacement sends no mail to activate */
    private Object getEmailStatus(BackendServer.Call call) throws BackendServer.ApiException {
        UserEndpoints.Account account = users.session(call);
        JsonObject out = new JsonObject();
        out.addProperty("email", account.email);
        out.addProperty("status", account.email == null ? "0" : "3");
        return out;
    }

    private Object checkPassword(BackendServer.Call call) throws BackendServer.ApiException {
        UserEndpoints.Account account = users.session(call);
        if (account.password == null || !account.password.equals(call.text("password"))) {
            throw new BackendServer.ApiException(WRONG_PASSWORD, "wrong password");
        }
        return null;
    }

    private Object updatePassword(BackendServer.Call call) throws BackendServer.ApiException {
        UserEndpoints.Account account = users.session(call);
        if (account.password == null || !account.password.equals(call.text("oldPassword"))) {
            throw new BackendServer.ApiException(WRONG_PASSWORD, "wrong password");
        }
        account.password = call.require("password");
        return null;
    }

    /**
     * Moves the signed-in account to a new number, once the code sent to that number is right.
     */
    private Object updateMobile(BackendServer.Call call) throws BackendServer.ApiException {
        UserEndpoints.Account account = users.session(call);
        String mobile = call.require("mobile");
        if (users.account(mobile) != null) {
            throw new BackendServer.ApiException(ALREADY_REGISTERED, "already registered");
        }
        String code = users.lastCode(mobile);
        if (code == null || !code.equals(call.text("mobileVerfiyCode"))) {
            throw new BackendServer.ApiException(WRONG_CODE, "wrong code");
        }
        users.changeMobile(account, mobile);
        return null;
    }

    /** An object collected again replaces its entry, as newest. */
    private synchronized Object addCollection(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = users.session(call).userId;
        String objectId = call.text("objectId") != null ? call.text("objectId") : call.require("feedId");
        JsonObject entry = new JsonObject();
        entry.addProperty("objectId", objectId);
        entry.addProperty("feedId", call.text("feedId") != null ? call.text("feedId") : objectId);
        entry.addProperty("objectType", call.require("objectType"));
        for (String field : new String[]{"title", "subtitle", "avatarId", "tag", "visitFeedid"}) {
            entry.addProperty(field, call.text(field));
        }
        return addCollection(userId, entry);
    }

    /** Stores an entry (objectId, feedId, objectType, title, ...) in the user's collection, in place of one of its objectId. */
    public synchronized JsonObject addCollection(String userId, JsonObject entry) {
        entry.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        remove(collectionsOf(userId), "objectId", entry.get("objectId").getAsString());
        collectionsOf(userId).add(entry);
        return entry;
    }

    /** Every entry of the kind objectType, all with none given. */
    private synchronized Object listCollection(BackendServer.Call call) throws BackendServer.ApiException {
        String objectType = call.text("objectType");
        JsonArray list = new JsonArray();
        for (JsonObject entry : collections(users.session(call).userId)) {
            if (objectType == null || objectType.isEmpty() || objectType.equals(entry.get("objectType").getAsString())) {
                list.add(entry);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** One page (offset, limit) of the entries of dataType, "0" for every kind. */
    private synchronized Object listCollectionByType(BackendServer.Call call) throws BackendServer.ApiException {
        String dataType = call.text("dataType");
        int offset = call.text("offset") == null ? 0 : Integer.parseInt(call.text("offset"));
        int limit = call.text("limit") == null || "0".equals(call.text("limit"))
                ? DEFAULT_LIMIT : Integer.parseInt(call.text("limit"));
        List<JsonObject> kind = new ArrayList<>();
        for (JsonObject entry : collections(users.session(call).userId)) {
            if (dataType == null || "0".equals(dataType) || dataType.equals(entry.get("objectType").getAsString())) {
                kind.add(entry);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < kind.size() && i < offset + limit; i++) {
            list.add(kind.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** Removes the entries of objectId or of every id in objectIds; ids not collected are passed over. */
    private synchronized Object removeCollection(BackendServer.Call call) throws BackendServer.ApiException {
        List<JsonObject> list = collectionsOf(users.session(call).userId);
        if (call.text("objectId") != null) {
            remove(list, "objectId", call.text("objectId"));
        }
        JsonElement ids = call.params.get("objectIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                remove(list, "objectId", id.getAsString());
            }
        }
        return null;
    }

    private synchronized Object findCollection(BackendServer.Call call) throws BackendServer.ApiException {
        String objectId = call.require("objectId");
        boolean collected = false;
        for (JsonObject entry : collectionsOf(users.session(call).userId)) {
            collected |= objectId.equals(entry.get("objectId").getAsString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("collected", collected);
        return out;
    }

    private static void remove(List<JsonObject> list, String key, String value) {
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
            if (value.equals(it.next().get(key).getAsString())) {
                it.remove();
            }
        }
    }

    /** A position needs its name and its address text. */
    private synchronized Object createPosition(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = users.session(call).userId;
        JsonObject position = new JsonObject();
        String id = String.valueOf(nextPositionId++);
        position.addProperty("commonLocationId", id);
        fillPosition(position, call);
        positionsOf(userId).add(position);
        JsonObject out = new JsonObject();
        out.addProperty("commonLocationId", id);
        return out;
    }

    private synchronized Object updatePosition(BackendServer.Call call) throws BackendServer.ApiException {
        String id = call.require("commonLocationId");
        for (JsonObject position : positionsOf(users.session(call).userId)) {
            if (id.equals(position.get("commonLocationId").getAsString())) {
                fillPosition(position, call);
                return null;
            }
        }
        throw new BackendServer.ApiException(NOT_FOUND, "no position " + id);
    }

    private static void fillPosition(JsonObject position, BackendServer.Call call) throws BackendServer.ApiException {
        position.addProperty("name", call.require("name"));
        position.addProperty("locationDetail", call.require("locationDetail"));
        position.addProperty("locationCoordinate", call.text("locationCoordinate"));
    }

    private synchronized Object listPositions(BackendServer.Call call) throws BackendServer.ApiException {
        JsonArray list = new JsonArray();
        for (JsonObject position : positionsOf(users.session(call).userId)) {
            list.add(position);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** The user id of each number in mobiles that has an account; the others are left out. */
    private Object userIdByMobile(BackendServer.Call call) throws BackendServer.ApiException {
        users.session(call);
        JsonArray out = new JsonArray();
        JsonElement mobiles = call.params.get("mobiles");
        if (mobiles != null && mobiles.isJsonArray()) {
            for (JsonElement mobile : mobiles.getAsJsonArray()) {
                UserEndpoints.Account account = users.account(mobile.getAsString());
                if (account != null) {
                    JsonObject found = new JsonObject();
                    found.addProperty("mobile", account.mobile);
                    found.addProperty("userId", account.userId);
                    out.add(found);
                }
            }
        }
        return out;
    }

    /** The skins offered, the user's current one (the first until one is chosen) marked isCurrent "1". */
    private Object listSkins(BackendServer.Call call) throws BackendServer.ApiException {
        String current = currentSkins.getOrDefault(users.session(call).userId, skins.get(0)[0]);
        JsonArray out = new JsonArray();
        for (String[] skin : skins) {
            JsonObject bean = new JsonObject();
            bean.addProperty("resId", skin[0]);
            bean.addProperty("name", skin[1]);
            bean.addProperty("color", skin[2]);
            bean.addProperty("isCurrent", skin[0].equals(current) ? "1" : "0");
            out.add(bean);
        }
        return out;
    }

    private Object setSkin(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = users.session(call).userId;
        String resId = call.require("resId");
        for (String[] skin : skins) {
            if (skin[0].equals(resId)) {
                currentSkins.put(userId, resId);
                return null;
            }
        }
        throw new BackendServer.ApiException(NOT_FOUND, "no skin " + resId);
    }

    /** newest "0" for a version code at or above the one offered; else the one offered and its download address. */
    private Object checkVersion(BackendServer.Call call) throws BackendServer.ApiException {
        int version;
        try {
            version = Integer.parseInt(call.require("version"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiException(101, "version is a number");
        }
        JsonObject out = new JsonObject();
        boolean current = version >= latestVersion;
        out.addProperty("newest", current ? "0" : String.valueOf(latestVersion));
        out.addProperty("force", "0");
        out.addProperty("parameter", current ? "" : downloadUrl);
        return out;
    }
}
