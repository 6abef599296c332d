package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * The replacement's contact service, with the searches and the organisation service: who is whose
 * contact, kept per pair of cards in both directions. A card asks another for friendship and the
 * other's owner accepts (both become each other's contact) or refuses; a card may also add
 * another at once. A contact is a friend ("1"), a service ("2": an organisation card, "o_") or a
 * customer ("6": a personal card kept by an organisation card), with the remark name and VIP mark
 * the keeping card gave it. A request is told to the asked card's owner as a notice of the
 * REQUEST_SESSION (catalog 82, action 4: the relation screen opened from it accepts). A card has
 * friend groups (tags), switches towards its contacts (such as the black list) and interests (at least two, of those the card service offers). The card,
 * group and gateway searches find feeds whose title holds the keyword (an empty keyword is
 * refused), a page at a time; they walk the feeds the card and group services keep, whose ids are
 * a prefix ("c_", "o_", "s_", "g_") and a running number. Only a card's owner may act for it; any
 * signed-in user may read and search.
 */
public class ContactEndpoints {

    static final int NO_CARD = 140;
    static final int NOT_YOUR_CARD = 141;
    static final int NO_REQUEST = 142;
    static final int ALREADY_FRIENDS = 143;
    static final int NOT_FRIENDS = 144;
    static final int NO_TAG = 145;
    static final int TAG_EXISTS = 146;
    static final int TOO_FEW_INTERESTS = 147;
    static final int UNKNOWN_INTEREST = 148;
    static final int SELF = 149;

    static final String FRIEND = "1";
    static final String SERVICE = "2";
    static final String CUSTOMER = "6";

    static final int MIN_INTERESTS = 2;

    /** the interests a card can pick, the same as the card service offers */
    static final List<String> INTERESTS = Collections.unmodifiableList(Arrays.asList(
            "运动", "音乐", "旅行", "美食", "阅读", "电影", "摄影", "游戏"));

    /** the notice session of friend requests (a notice app of ChatEndpoints) and its catalog */
    public static final String REQUEST_SESSION = "o_1004";
    static final int RELATIONSHIP_CATALOG = 82;

    /** how many missing numbers in a row end the walk through a kind of feed */
    private static final int WALK_GAP = 50;

    /** One card's view of one of its contacts. */
    static class Relation {
        final String myFeedId;
        final String friendFeedId;
        String remarkName;
        boolean vip;

        Relation(String myFeedId, String friendFeedId) {
            this.myFeedId = myFeedId;
            this.friendFeedId = friendFeedId;
        }
    }

    /** A friend group of a card. */
    static class Tag {
        final String tagId;
        final String feedId;
        String tagName;
        final Set<String> friendFeedIds = new LinkedHashSet<>();

        Tag(String tagId, String feedId, String tagName) {
            this.tagId = tagId;
            this.feedId = feedId;
            this.tagName = tagName;
        }
    }

    private final BackendServer server;
    /** my card → its contacts by their card */
    private final Map<String, Map<String, Relation>> relations = new LinkedHashMap<>();
    /** "from|to" → the message of the request */
    private final Map<String, String> requests = new LinkedHashMap<>();
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    /** "feedId|friendFeedId|switchType" of each switch that is on */
    private final Set<String> switches = new LinkedHashSet<>();
    private final Map<String, List<String>> interests = new LinkedHashMap<>();
    private int nextTag = 1;
    private long version;
    /** tells the owner of a card (to) a notice (content), as the IM server does; set by the host */
    private BiConsumer<String, String> notices = (to, content) -> { };

    ContactEndpoints(BackendServer server) {
        this.server = server;
        server.route("/contact/askForFriend", this::ask);
        server.route("/contact/acceptFriendRequest", this::accept);
        server.route("/contact/acceptContactFriendRequest", this::accept);
        server.route("/contact/refuseFriendRequest", this::refuse);
        server.route("/contact/addFriend", this::add);
        server.route("/contact/addContactFriend", this::add);
        server.route("/contact/deleteFriend", this::delete);
        server.route("/contact/deleteFeedIdContactRelation", this::deleteAll);
        server.route("/contact/getListFriend", this::listFriends);
        server.route("/contact/incrementContactFeeds", this::incrementContacts);
        server.route("/contact/incrementFeedRelationList", this::incrementRelations);
        server.route("/contact/incrementColleagueFeeds", this::incrementColleagues);
        server.route("/contact/updateRemarkName", this::remark);
        server.route("/contact/addFriendToVIP", call -> vip(call, true));
        server.route("/contact/removeFriendFromVIP", call -> vip(call, false));
        server.route("/contact/getListFriendTag", this::listTags);
        server.route("/contact/createFriendTag", this::createTag);
        server.route("/contact/updateFriendTag", this::renameTag);
        server.route("/contact/deleteFriendTag", this::deleteTag);
        server.route("/contact/addFriendToOneGroup", this::addToTag);
        server.route("/contact/addFriendToMultiGroup", this::addToTags);
        server.route("/contact/removeFriendFromGroup", this::removeFromTag);
        server.route("/contact/querySwitchInfo", this::querySwitches);
        server.route("/contact/switchOn", call -> setSwitch(call, true));
        server.route("/contact/switchOff", call -> setSwitch(call, false));
        server.route("/contact/getListInterest", this::listInterests);
        server.route("/contact/submitInterest", this::submitInterests);
        server.route("/contact/matchAddressBook", this::matchAddressBook);
        server.route("/relation/searchSurround", this::searchSurround);
        server.route("/search/card", call -> search(call, "c_", "o_", "s_"));
        server.route("/search/group", call -> search(call, "g_"));
        server.route("/search/gateway", call -> search(call, "w_"));
        server.route("/org/getGroupList", call -> orgList(call));
        server.route("/org/listGroupContactByUserId", call -> orgList(call));
        server.route("/org/getListOrgCard", call -> orgCards(call, "o_", idList(call.text("feedIdStr")), false));
        server.route("/org/getListStaffCard", call -> orgCards(call, "s_", idList(call.text("feedIdStr")), false));
        server.route("/org/getListOrgCardByCardNo", call -> orgCards(call, "o_", idList(call.text("cardNoStr")), true));
        server.route("/org/getListStaffCardByCardNo", call -> orgCards(call, "s_", idList(call.text("cardNoStr")), true));
        server.route("/org/getIconUrlByOrgTag", this::orgTagIcon);
    }

    // ---- for tests and starts

    /** Has notices (of friend requests) told to the owner of the card named, through IM. */
    public void setNotices(BiConsumer<String, String> notices) {
        this.notices = notices;
    }

    /** @return whether the first card keeps the second as its contact */
    public synchronized boolean isContact(String myFeedId, String friendFeedId) {
        Map<String, Relation> mine = relations.get(myFeedId);
        return mine != null && mine.containsKey(friendFeedId);
    }

    // ---- helpers

    private String user(BackendServer.Call call) throws BackendServer.ApiException {
        return server.users.session(call).userId;
    }

    private void checkOwnCard(String userId, String feedId) throws BackendServer.ApiException {
        if (!server.cards.feedIds(userId).contains(feedId)) {
            throw new BackendServer.ApiException(NOT_YOUR_CARD, "not your card");
        }
    }

    private JsonObject existingFeed(String feedId) throws BackendServer.ApiException {
        JsonObject feed = server.feeds.get(feedId);
        if (feed == null) {
            throw new BackendServer.ApiException(NO_CARD, "no such card");
        }
        return feed;
    }

    /** @return the kind of contact the friend card is for my card */
    private static String type(String myFeedId, String friendFeedId) {
        if (friendFeedId.startsWith("o_")) {
            return SERVICE;
        }
        if (myFeedId.startsWith("o_")) {
            return CUSTOMER;
        }
        return FRIEND;
    }

    private void link(String a, String b) {
        relations.computeIfAbsent(a, k -> new LinkedHashMap<>()).putIfAbsent(b, new Relation(a, b));
        relations.computeIfAbsent(b, k -> new LinkedHashMap<>()).putIfAbsent(a, new Relation(b, a));
        requests.remove(a + "|" + b);
        requests.remove(b + "|" + a);
        version++;
    }

    private void unlink(String a, String b) {
        if (relations.containsKey(a)) {
            relations.get(a).remove(b);
        }
        if (relations.containsKey(b)) {
            relations.get(b).remove(a);
        }
        for (Tag tag : tags.values()) {
            if (tag.feedId.equals(a)) {
                tag.friendFeedIds.remove(b);
            } else if (tag.feedId.equals(b)) {
                tag.friendFeedIds.remove(a);
            }
        }
        version++;
    }

    private Relation relation(String myFeedId, String friendFeedId) throws BackendServer.ApiException {
        Map<String, Relation> mine = relations.get(myFeedId);
        Relation relation = mine == null ? null : mine.get(friendFeedId);
        if (relation == null) {
            throw new BackendServer.ApiException(NOT_FRIENDS, "not a contact of the card");
        }
        return relation;
    }

    /** @return the contact as the app reads it: the friend's feed with the relation's fields */
    private JsonObject contact(Relation relation) {
        JsonObject feed = server.feeds.get(relation.friendFeedId);
        if (feed == null) {
            return null;
        }
        JsonObject out = feed.deepCopy();
        out.addProperty("myFeedId", relation.myFeedId);
        out.addProperty("type", type(relation.myFeedId, relation.friendFeedId));
        out.addProperty("remarkName", relation.remarkName);
        out.addProperty("isVip", relation.vip ? "1" : "0");
        return out;
    }

    private static List<String> strings(JsonElement value) {
        List<String> list = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    private static List<String> idList(String text) {
        List<String> list = new ArrayList<>();
        if (text != null) {
            for (String id : text.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    /** @return the feeds of the kinds the services keep, walking each kind's running numbers */
    private List<JsonObject> allFeeds(String... prefixes) {
        List<JsonObject> feeds = new ArrayList<>();
        for (String prefix : prefixes) {
            int gap = 0;
            for (int number = 1; gap < WALK_GAP; number++) {
                JsonObject feed = server.feeds.get(prefix + number);
                if (feed == null) {
                    gap++;
                } else {
                    gap = 0;
                    feeds.add(feed);
                }
            }
        }
        return feeds;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    // ---- friend requests and contacts

    /** {fromFeedId, toFeedId, message}: my card asks another. */
    private synchronized Object ask(BackendServer.Call call) throws BackendServer.ApiException {
        String from = call.require("fromFeedId");
        String to = call.require("toFeedId");
        checkOwnCard(user(call), from);
        existingFeed(to);
        if (from.equals(to)) {
            throw new BackendServer.ApiException(SELF, "a card cannot ask itself");
        }
        if (isContact(from, to)) {
            throw new BackendServer.ApiException(ALREADY_FRIENDS, "already contacts");
        }
        requests.put(from + "|" + to, call.text("message"));
        JsonObject notice = new JsonObject();
        notice.addProperty("bizNo", "ask_" + from + "_" + to);
        notice.addProperty("catalogId", RELATIONSHIP_CATALOG);
        notice.addProperty("subCatalog", "3");
        String message = call.text("message");
        notice.addProperty("summary", text(existingFeed(from), "title") + " 请求与你交换名片"
                + (message == null || message.isEmpty() ? "" : "：" + message));
        notice.addProperty("showFlag", 2);
        notice.addProperty("actionType", 4);
        notice.addProperty("headFeed", from);
        JsonObject content = new JsonObject();
        content.addProperty("mobilePhone", server.users.session(call).mobile);
        notice.addProperty("content", content.toString());
        notices.accept(to, notice.toString());
        return null;
    }

    /** {fromFeedId, toFeedId}: the owner of the card asked accepts; both become contacts. */
    private synchronized Object accept(BackendServer.Call call) throws BackendServer.ApiException {
        String from = call.require("fromFeedId");
        String to = call.require("toFeedId");
        checkOwnCard(user(call), to);
        if (!requests.containsKey(from + "|" + to)) {
            throw new BackendServer.ApiException(NO_REQUEST, "no such request");
        }
        link(from, to);
        return null;
    }

    /** {fromFeedId, toFeedId}: the owner of the card asked refuses. */
    private synchronized Object refuse(BackendServer.Call call) throws BackendServer.ApiException {
        String from = call.require("fromFeedId");
        String to = call.require("toFeedId");
        checkOwnCard(user(call), to);
        if (requests.remove(from + "|" + to) == null) {
            throw new BackendServer.ApiException(NO_REQUEST, "no such request");
        }
        return null;
    }

    /** {fromFeedId, toFeedId}: my card and the other become contacts at once. */
    private synchronized Object add(BackendServer.Call call) throws BackendServer.ApiException {
        String from = call.require("fromFeedId");
        String to = call.require("toFeedId");
        checkOwnCard(user(call), from);
        existingFeed(to);
        if (from.equals(to)) {
            throw new BackendServer.ApiException(SELF, "a card cannot add itself");
        }
        link(from, to);
        return null;
    }

    /** {feedId, friendFeedId}: the two cards stop being contacts. */
    private synchronized Object delete(BackendServer.Call call) throws BackendServer.ApiException {
        String mine = call.require("feedId");
        String friend = call.require("friendFeedId");
        checkOwnCard(user(call), mine);
        relation(mine, friend);
        unlink(mine, friend);
        return null;
    }

    /** {feedId}: the card stops being anyone's contact; its requests, groups and switches go. */
    private synchronized Object deleteAll(BackendServer.Call call) throws BackendServer.ApiException {
        String mine = call.require("feedId");
        checkOwnCard(user(call), mine);
        Map<String, Relation> contacts = relations.remove(mine);
        if (contacts != null) {
            for (String friend : contacts.keySet()) {
                unlink(mine, friend);
            }
        }
        requests.keySet().removeIf(key -> key.startsWith(mine + "|") || key.endsWith("|" + mine));
        tags.values().removeIf(tag -> tag.feedId.equals(mine));
        switches.removeIf(key -> key.startsWith(mine + "|"));
        version++;
        return null;
    }

    /** @return the contacts of the caller's given cards (all of them when none are given) */
    private synchronized JsonArray contactsOf(BackendServer.Call call, List<String> asked) throws BackendServer.ApiException {
        String userId = user(call);
        List<String> own = server.cards.feedIds(userId);
        List<String> cards = new ArrayList<>();
        for (String feedId : asked.isEmpty() ? own : asked) {
            if (own.contains(feedId)) {
                cards.add(feedId);
            }
        }
        JsonArray out = new JsonArray();
        for (String card : cards) {
            Map<String, Relation> contacts = relations.get(card);
            if (contacts == null) {
                continue;
            }
            for (Relation relation : contacts.values()) {
                JsonObject contact = contact(relation);
                if (contact != null) {
                    out.add(contact);
                }
            }
        }
        return out;
    }

    /** {feedIdList}: the contacts of those cards of the caller. */
    private Object listFriends(BackendServer.Call call) throws BackendServer.ApiException {
        return contactsOf(call, strings(call.params.get("feedIdList")));
    }

    /** The contacts of all the caller's cards, as the incremental sync reads them. */
    private Object incrementContacts(BackendServer.Call call) throws BackendServer.ApiException {
        JsonObject out = new JsonObject();
        out.add("updateList", contactsOf(call, new ArrayList<String>()));
        out.add("deleteList", new JsonArray());
        synchronized (this) {
            out.addProperty("version", String.valueOf(version));
        }
        return out;
    }

    /** Which contact of the caller's cards each switch is on for. */
    private synchronized Object incrementRelations(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> own = server.cards.feedIds(user(call));
        JsonArray list = new JsonArray();
        for (String key : switches) {
            String[] parts = key.split("\\|", -1);
            if (own.contains(parts[0])) {
                list.add(switchItem(parts));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("version", String.valueOf(version));
        out.add("updateList", list);
        out.add("deleteList", new JsonArray());
        return out;
    }

    /**
     * The colleagues of the caller's staff cards: the other staff cards of the same company
     * (comId).
     */
    private Object incrementColleagues(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> own = server.cards.feedIds(user(call));
        JsonArray list = new JsonArray();
        List<JsonObject> staff = new ArrayList<>();
        for (JsonObject feed : allFeeds("s_")) {
            JsonObject card = server.cards.card(text(feed, "feedId"));
            if (card != null) {
                staff.add(card);
            }
        }
        for (JsonObject mine : staff) {
            String myFeedId = text(mine, "feedId");
            if (!own.contains(myFeedId)) {
                continue;
            }
            for (JsonObject other : staff) {
                String feedId = text(other, "feedId");
                if (!feedId.equals(myFeedId) && text(other, "comId") != null
                        && text(other, "comId").equals(text(mine, "comId"))) {
                    JsonObject colleague = server.feeds.get(feedId);
                    colleague.addProperty("myFeedId", myFeedId);
                    list.add(colleague);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("version", "0");
        out.add("updateList", list);
        out.add("deleteList", new JsonArray());
        return out;
    }

    /** {feedId, friendFeedId, remarkName}: my card's name for its contact. */
    private synchronized Object remark(BackendServer.Call call) throws BackendServer.ApiException {
        String mine = call.require("feedId");
        checkOwnCard(user(call), mine);
        relation(mine, call.require("friendFeedId")).remarkName = call.text("remarkName");
        version++;
        return null;
    }

    /** {feedId, friendFeedId}: marks or unmarks the contact as a VIP friend of my card. */
    private synchronized Object vip(BackendServer.Call call, boolean vip) throws BackendServer.ApiException {
        String mine = call.require("feedId");
        checkOwnCard(user(call), mine);
        relation(mine, call.require("friendFeedId")).vip = vip;
        version++;
        return null;
    }

    // ---- friend groups

    private static JsonObject tagJson(Tag tag) {
        JsonObject out = new JsonObject();
        out.addProperty("tagId", tag.tagId);
        out.addProperty("tagName", tag.tagName);
        JsonArray friends = new JsonArray();
        for (String friend : tag.friendFeedIds) {
            friends.add(friend);
        }
        out.add("friendFeedIds", friends);
        return out;
    }

    private Tag ownTag(BackendServer.Call call, String tagId) throws BackendServer.ApiException {
        Tag tag = tags.get(tagId);
        if (tag == null) {
            throw new BackendServer.ApiException(NO_TAG, "no such group");
        }
        checkOwnCard(user(call), tag.feedId);
        return tag;
    }

    /** {feedId}: the card's friend groups. */
    private synchronized Object listTags(BackendServer.Call call) throws BackendServer.ApiException {
        user(call);
        String feedId = call.require("feedId");
        JsonArray list = new JsonArray();
        for (Tag tag : tags.values()) {
            if (tag.feedId.equals(feedId)) {
                list.add(tagJson(tag));
            }
        }
        JsonObject out = new JsonObject();
        out.add("tagList", list);
        return out;
    }

    /** {feedId, tagName}: a new friend group of my card, named once per card. */
    private synchronized Object createTag(BackendServer.Call call) throws BackendServer.ApiException {
        String feedId = call.require("feedId");
        String name = call.require("tagName").trim();
        checkOwnCard(user(call), feedId);
        if (name.isEmpty()) {
            throw new BackendServer.ApiException(101, "missing tagName");
        }
        for (Tag tag : tags.values()) {
            if (tag.feedId.equals(feedId) && tag.tagName.equals(name)) {
                throw new BackendServer.ApiException(TAG_EXISTS, "group exists");
            }
        }
        Tag tag = new Tag("t_" + nextTag++, feedId, name);
        tags.put(tag.tagId, tag);
        return tagJson(tag);
    }

    /** {tagId, tagName}: renames the group. */
    private synchronized Object renameTag(BackendServer.Call call) throws BackendServer.ApiException {
        Tag tag = ownTag(call, call.require("tagId"));
        String name = call.require("tagName").trim();
        if (name.isEmpty()) {
            throw new BackendServer.ApiException(101, "missing tagName");
        }
        tag.tagName = name;
        return null;
    }

    /** {tagId}: drops the group. */
    private synchronized Object deleteTag(BackendServer.Call call) throws BackendServer.ApiException {
        tags.remove(ownTag(call, call.require("tagId")).tagId);
        return null;
    }

    /** {tagId, friendFeedId}: puts a contact of the group's card into the group. */
    private synchronized Object addToTag(BackendServer.Call call) throws BackendServer.ApiException {
        Tag tag = ownTag(call, call.require("tagId"));
        String friend = call.require("friendFeedId");
        relation(tag.feedId, friend);
        tag.friendFeedIds.add(friend);
        return tagJson(tag);
    }

    /** {tagIds, friendFeedId}: puts a contact into each of the groups. */
    private synchronized Object addToTags(BackendServer.Call call) throws BackendServer.ApiException {
        String friend = call.require("friendFeedId");
        List<Tag> chosen = new ArrayList<>();
        for (String tagId : strings(call.params.get("tagIds"))) {
            Tag tag = ownTag(call, tagId);
            relation(tag.feedId, friend);
            chosen.add(tag);
        }
        JsonArray out = new JsonArray();
        for (Tag tag : chosen) {
            tag.friendFeedIds.add(friend);
            out.add(tagJson(tag));
        }
        return out;
    }

    /** {tagId, friendFeedId}: takes the contact out of the group. */
    private synchronized Object removeFromTag(BackendServer.Call call) throws BackendServer.ApiException {
        ownTag(call, call.require("tagId")).friendFeedIds.remove(call.require("friendFeedId"));
        return null;
    }

    // ---- switches

    private static JsonObject switchItem(String[] parts) {
        JsonObject item = new JsonObject();
        item.addProperty("feedId", parts[0]);
        item.addProperty("friendFeedId", parts[1]);
        item.addProperty("switchType", parts[2]);
        return item;
    }

    /** {feedId, friendFeedId?, switchType?}: the card's switches that are on. */
    private synchronized Object querySwitches(BackendServer.Call call) throws BackendServer.ApiException {
        String feedId = call.require("feedId");
        checkOwnCard(user(call), feedId);
        String friend = call.text("friendFeedId");
        String type = call.text("switchType");
        JsonArray list = new JsonArray();
        for (String key : switches) {
            String[] parts = key.split("\\|", -1);
            if (parts[0].equals(feedId) && (friend == null || friend.equals(parts[1]))
                    && (type == null || type.equals(parts[2]))) {
                list.add(switchItem(parts));
            }
        }
        JsonObject out = new JsonObject();
        out.add("switchList", list);
        return out;
    }

    /** {feedId, friendFeedId, switchType}: turns the switch of my card towards the card on or off. */
    private synchronized Object setSwitch(BackendServer.Call call, boolean on) throws BackendServer.ApiException {
        String feedId = call.require("feedId");
        String friend = call.require("friendFeedId");
        String type = call.require("switchType");
        checkOwnCard(user(call), feedId);
        existingFeed(friend);
        String key = feedId + "|" + friend + "|" + type;
        if (on) {
            switches.add(key);
        } else {
            switches.remove(key);
        }
        version++;
        return null;
    }

    // ---- interests

    /** @return the card's interests: those it submitted, else those its card names */
    private List<String> interestsOf(String feedId) {
        List<String> chosen = interests.get(feedId);
        if (chosen != null) {
            return chosen;
        }
        JsonObject card = server.cards.card(feedId);
        String text = card == null ? null : text(card, "interest");
        List<String> named = new ArrayList<>();
        if (text != null) {
            for (String name : text.split(",")) {
                named.add(name.trim());
            }
        }
        return named;
    }

    /** {feedId}: the interests offered, each checked when the card has it. */
    private synchronized Object listInterests(BackendServer.Call call) throws BackendServer.ApiException {
        user(call);
        List<String> chosen = interestsOf(call.require("feedId"));
        JsonArray out = new JsonArray();
        for (String name : INTERESTS) {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            item.addProperty("check", chosen.contains(name));
            out.add(item);
        }
        return out;
    }

    /** {feedId, interestList}: sets the card's interests, at least MIN_INTERESTS of those offered. */
    private synchronized Object submitInterests(BackendServer.Call call) throws BackendServer.ApiException {
        String feedId = call.require("feedId");
        checkOwnCard(user(call), feedId);
        List<String> chosen = new ArrayList<>(new LinkedHashSet<>(strings(call.params.get("interestList"))));
        if (chosen.size() < MIN_INTERESTS) {
            throw new BackendServer.ApiException(TOO_FEW_INTERESTS, "choose at least " + MIN_INTERESTS);
        }
        for (String name : chosen) {
            if (!INTERESTS.contains(name)) {
                throw new BackendServer.ApiException(UNKNOWN_INTEREST, "no interest " + name);
            }
        }
        interests.put(feedId, chosen);
        return null;
    }

    // ---- address book

    /**
     * {mobileList}: for each number of a registered user, "2" when one of the caller's cards has
     * one of that user's cards as contact, else "1"; unknown numbers are left out.
     */
    private synchronized Object matchAddressBook(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> own = server.cards.feedIds(user(call));
        JsonArray out = new JsonArray();
        for (String mobile : strings(call.params.get("mobileList"))) {
            UserEndpoints.Account account = server.users.account(mobile);
            if (account == null) {
                continue;
            }
            boolean contact = false;
            for (String theirs : server.cards.feedIds(account.userId)) {
                for (String mine : own) {
                    contact |= isContact(mine, theirs);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("mobile", mobile);
            item.addProperty("status", contact ? "2" : "1");
            out.add(item);
        }
        return out;
    }

    // ---- searches

    /** @return the feeds of the kinds whose title holds the keyword, in id order */
    private List<JsonObject> find(BackendServer.Call call, String... prefixes) throws BackendServer.ApiException {
        user(call);
        String keyword = call.require("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            throw new BackendServer.ApiException(101, "missing keyword");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject feed : allFeeds(prefixes)) {
            String title = text(feed, "title");
            if (title != null && title.toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(feed);
            }
        }
        return found;
    }

    private static List<JsonObject> page(List<JsonObject> all, BackendServer.Call call) {
        int offset = call.text("offset") == null ? 0 : Integer.parseInt(call.text("offset"));
        int limit = call.text("limit") == null ? 20 : Integer.parseInt(call.text("limit"));
        if (offset >= all.size() || limit <= 0) {
            return new ArrayList<>();
        }
        return all.subList(offset, Math.min(all.size(), offset + limit));
    }

    /** {keyword, offset, limit}: the found feeds as discovery results, with their member counts. */
    private Object search(BackendServer.Call call, String... prefixes) throws BackendServer.ApiException {
        JsonArray out = new JsonArray();
        for (JsonObject feed : page(find(call, prefixes), call)) {
            String feedId = text(feed, "feedId");
            JsonObject item = new JsonObject();
            item.addProperty("feedId", feedId);
            item.add("feed", feed);
            item.addProperty("counts", feedId.startsWith("g_") ? server.groups.memberCount(feedId) : 0);
            item.addProperty("distance", -1);
            out.add(item);
        }
        return out;
    }

    /** {keyword, offset, limit}: the cards found. */
    private Object searchSurround(BackendServer.Call call) throws BackendServer.ApiException {
        JsonArray list = new JsonArray();
        for (JsonObject feed : page(find(call, "c_", "o_", "s_"), call)) {
            list.add(feed);
        }
        JsonObject out = new JsonObject();
        out.add("feedList", list);
        return out;
    }

    // ---- organisations

    /** The colleague groups (and their members) of the caller's organisations: none are kept. */
    private Object orgList(BackendServer.Call call) throws BackendServer.ApiException {
        user(call);
        JsonObject out = new JsonObject();
        out.add("list", new JsonArray());
        return out;
    }

    /** The organisation or staff cards named by feed id (or by card number). */
    private Object orgCards(BackendServer.Call call, String prefix, List<String> asked, boolean byCardNo)
            throws BackendServer.ApiException {
        user(call);
        JsonArray out = new JsonArray();
        for (JsonObject feed : byCardNo ? allFeeds(prefix) : new ArrayList<JsonObject>()) {
            JsonObject card = server.cards.card(text(feed, "feedId"));
            if (card != null && asked.contains(text(card, "cardNumber"))) {
                out.add(orgCard(card));
            }
        }
        if (!byCardNo) {
            for (String feedId : asked) {
                JsonObject card = feedId.startsWith(prefix) ? server.cards.card(feedId) : null;
                if (card != null) {
                    out.add(orgCard(card));
                }
            }
        }
        return out;
    }

    private static JsonObject orgCard(JsonObject card) {
        JsonObject out = new JsonObject();
        out.add("feedId", card.get("feedId"));
        out.addProperty("backgroundId", text(card, "backgroundId"));
        out.addProperty("comId", text(card, "comId") != null ? Long.parseLong(text(card, "comId")) : 0L);
        return out;
    }

    /** {orgTag}: the icon of that kind of organisation; no icons are kept. */
    private Object orgTagIcon(BackendServer.Call call) throws BackendServer.ApiException {
        user(call);
        call.require("orgTag");
        JsonObject out = new JsonObject();
        out.addProperty("iconUrl", "");
        return out;
    }
}
