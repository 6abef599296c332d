package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The replacement's card service: each signed-in user's cards, created, listed, updated and
 * deleted, with their feed ids ("c_" and a number) and card numbers ("c" and a number). Every
 * change takes the next version number, and the incremental syncs answer a user's cards changed
 * (updateList) or deleted (deleteList) after the version asked for. A card's name is required and
 * at most 20 characters, its intro at most 30. Any signed-in user may read any card; only its
 * owner may change or delete it.
 */
public class CardEndpoints {

    static final int TOO_LONG = 120;
    static final int NO_CARD = 121;
    static final int NOT_OWNER = 122;

    static final int MAX_TITLE = 20;
    static final int MAX_SUBTITLE = 30;

    /** the kinds of card: personal, staff, organisation (as the app's card store names them) */
    static final String TYPE_PERSONAL = "0";

    /** what an update may change */
    private static final Set<String> UPDATABLE = new HashSet<>(Arrays.asList(
            "title", "subtitle", "avatarId", "backgroundId", "summary", "sex", "birthday", "bloodType",
            "livePlace", "birthPlace", "school", "professional", "occupation", "interest", "joinMethod",
            "lbsStatus", "locationCoordinate", "customFieldList", "configFieldValueList"));

    /** the fields a complete card has filled, for its perfect degree */
    private static final List<String> PROFILE = Arrays.asList(
            "title", "subtitle", "avatarId", "summary", "sex", "birthday", "livePlace", "school", "occupation",
            "interest");

    private static final String[] INTERESTS = {"运动", "音乐", "旅行", "美食", "阅读", "电影", "摄影", "游戏"};

    /** One card. */
    static class Card {
        final String userId;
        final String type;
        final JsonObject data;
        long version;
        boolean deleted;

        Card(String userId, String type, JsonObject data) {
            this.userId = userId;
            this.type = type;
            this.data = data;
        }
    }

    private final BackendServer server;
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private long version;
    private int nextCard = 1;

    CardEndpoints(BackendServer server) {
        this.server = server;
        server.route("/card/createCard", this::create);
        server.route("/card/getListCard", this::list);
        server.route("/card/updateCard", this::update);
        server.route("/card/removeCard", this::remove);
        server.route("/card/updateLocation", this::updateLocation);
        server.route("/card/getLicenseCount", this::licenseCount);
        server.route("/card/incrementCardFeeds", call -> increment(call, TYPE_PERSONAL));
        server.route("/card/incrementStaffFeeds", call -> increment(call, "3"));
        server.route("/card/incrementOrgCardFeeds", call -> increment(call, "2"));
        server.route("/card/getFeedIdByCardNo", this::feedIdByCardNo);
        server.route("/card/getCardPerfectDegree", this::perfectDegree);
        server.route("/card/getListConfigField", call -> configFields());
        server.route("/card/getSocialInterest", call -> interests());
    }

    /** @return a copy of the card of the feed id as the app reads it, or null when there is none */
    public synchronized JsonObject card(String feedId) {
        Card card = cards.get(feedId);
        return card == null || card.deleted ? null : card.data.deepCopy();
    }

    /** @return the user who owns the card of the feed id, or null */
    public synchronized String owner(String feedId) {
        Card card = cards.get(feedId);
        return card == null || card.deleted ? null : card.userId;
    }

    /** @return the feed ids of the user's cards, in the order they were made */
    public synchronized List<String> feedIds(String userId) {
        List<String> ids = new ArrayList<>();
        for (Card card : cards.values()) {
            if (!card.deleted && card.userId.equals(userId)) {
                ids.add(card.data.get("feedId").getAsString());
            }
        }
        return ids;
    }

    private String user(BackendServer.Call call) throws BackendServer.ApiException {
        return server.users.session(call).userId;
    }

    private static void checkLength(String name, String value, int max) throws BackendServer.ApiException {
        if (value != null && value.codePointCount(0, value.length()) > max) {
            throw new BackendServer.ApiException(TOO_LONG, name + " longer than " + max);
        }
    }

    private synchronized Object create(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        String title = call.require("title").trim();
        if (title.isEmpty()) {
            throw new BackendServer.ApiException(101, "missing title");
        }
        checkLength("title", title, MAX_TITLE);
        checkLength("subtitle", call.text("subtitle"), MAX_SUBTITLE);
        int number = nextCard++;
        JsonObject data = new JsonObject();
        data.addProperty("feedId", "c_" + number);
        data.addProperty("cardNumber", "c" + (100000 + number));
        data.addProperty("title", title);
        data.addProperty("subtitle", call.text("subtitle"));
        data.addProperty("avatarId", call.text("avatarId"));
        data.addProperty("summary", "");
        data.addProperty("sex", 0);
        data.addProperty("bloodType", 0);
        data.addProperty("joinMethod", 0);
        data.addProperty("useLicense", call.text("useLicense"));
        data.addProperty("lbsStatus", call.text("lbsStatus") != null ? call.text("lbsStatus") : "2");
        data.addProperty("locationCoordinate", call.text("locationCoordinate"));
        data.add("customFieldList", new JsonArray());
        data.add("configFieldValueList", new JsonArray());
        Card card = new Card(userId, TYPE_PERSONAL, data);
        card.version = ++version;
        cards.put("c_" + number, card);
        JsonObject out = new JsonObject();
        out.addProperty("feedId", "c_" + number);
        out.addProperty("cardNumber", "c" + (100000 + number));
        return out;
    }

    /** The cards of the feed ids given, or the caller's own cards when none are given. */
    private synchronized Object list(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        List<String> ids = new ArrayList<>();
        JsonElement asked = call.params.get("feedIdList");
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement id : asked.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else {
            ids = feedIds(userId);
        }
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject card = card(id);
            if (card != null) {
                out.add(card);
            }
        }
        return out;
    }

    private Card own(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        Card card = cards.get(call.require("feedId"));
        if (card == null || card.deleted) {
            throw new BackendServer.ApiException(NO_CARD, "no such card");
        }
        if (!card.userId.equals(userId)) {
            throw new BackendServer.ApiException(NOT_OWNER, "not your card");
        }
        return card;
    }

    private synchronized Object update(BackendServer.Call call) throws BackendServer.ApiException {
        Card card = own(call);
        if (call.params.has("title")) {
            String title = call.text("title");
            if (title == null || title.trim().isEmpty()) {
                throw new BackendServer.ApiException(101, "missing title");
            }
            checkLength("title", title, MAX_TITLE);
        }
        checkLength("subtitle", call.text("subtitle"), MAX_SUBTITLE);
        for (Map.Entry<String, JsonElement> param : call.params.entrySet()) {
            if (UPDATABLE.contains(param.getKey())) {
                card.data.add(param.getKey(), param.getValue());
            }
        }
        card.version = ++version;
        return card.data.deepCopy();
    }

    /** Sets the card's location: its address (required) and its coordinates. */
    private synchronized Object updateLocation(BackendServer.Call call) throws BackendServer.ApiException {
        Card card = own(call);
        card.data.addProperty("location", call.require("location"));
        card.data.addProperty("locationCoordinate", call.text("locationCoordinate"));
        card.version = ++version;
        return null;
    }

    /** How many of the caller's cards were made with a licence (useLicense "1"). */
    private synchronized Object licenseCount(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        int count = 0;
        for (Card card : cards.values()) {
            JsonElement license = card.data.get("useLicense");
            if (!card.deleted && card.userId.equals(userId) && license != null && !license.isJsonNull()
                    && "1".equals(license.getAsString())) {
                count++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", count);
        return out;
    }

    private synchronized Object remove(BackendServer.Call call) throws BackendServer.ApiException {
        Card card = own(call);
        card.deleted = true;
        card.version = ++version;
        return null;
    }

    /** The caller's cards of one kind changed or deleted after the version asked for. */
    private synchronized Object increment(BackendServer.Call call, String type) throws BackendServer.ApiException {
        String userId = user(call);
        long since;
        try {
            since = call.text("version") == null ? 0 : Long.parseLong(call.text("version"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        JsonArray updateList = new JsonArray();
        JsonArray deleteList = new JsonArray();
        for (Card card : cards.values()) {
            if (!card.userId.equals(userId) || !card.type.equals(type) || card.version <= since) {
                continue;
            }
            if (card.deleted) {
                deleteList.add(card.data.get("feedId").getAsString());
            } else {
                JsonObject feed = new JsonObject();
                for (String key : new String[]{"feedId", "title", "subtitle", "avatarId", "lbsStatus"}) {
                    feed.add(key, card.data.get(key));
                }
                feed.addProperty("userId", card.userId);
                feed.addProperty("version", String.valueOf(card.version));
                feed.addProperty("useStatus", "1");
                updateList.add(feed);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("version", String.valueOf(version));
        out.add("updateList", updateList);
        out.add("deleteList", deleteList);
        return out;
    }

    private synchronized Object feedIdByCardNo(BackendServer.Call call) throws BackendServer.ApiException {
        user(call);
        String cardNo = call.require("cardNo");
        for (Card card : cards.values()) {
            if (!card.deleted && cardNo.equals(card.data.get("cardNumber").getAsString())) {
                return card.data.get("feedId").getAsString();
            }
        }
        throw new BackendServer.ApiException(NO_CARD, "no such card");
    }

    /** How complete the card is: ten points for each filled profile field. */
    private synchronized Object perfectDegree(BackendServer.Call call) throws BackendServer.ApiException {
        user(call);
        JsonObject card = card(call.require("feedId"));
        if (card == null) {
            throw new BackendServer.ApiException(NO_CARD, "no such card");
        }
        int filled = 0;
        for (String field : PROFILE) {
            JsonElement value = card.get(field);
            if (value != null && !value.isJsonNull() && !value.getAsString().isEmpty()
                    && !"0".equals(value.getAsString())) {
                filled++;
            }
        }
        return filled * 100 / PROFILE.size();
    }

    private static Object configFields() {
        JsonArray out = new JsonArray();
        Object[][] fields = {{4, "电话"}, {6, "邮箱"}, {7, "地址"}, {83, "网址"}};
        for (Object[] field : fields) {
            JsonObject item = new JsonObject();
            item.addProperty("fieldId", (Integer) field[0]);
            item.addProperty("fieldName", (String) field[1]);
            out.add(item);
        }
        return out;
    }

    private static Object interests() {
        JsonArray out = new JsonArray();
        for (String name : INTERESTS) {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            out.add(item);
        }
        return out;
    }
}
