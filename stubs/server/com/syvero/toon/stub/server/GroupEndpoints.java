package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The replacement's group service: groups created by a card of the signed-in user (feed ids "g_"
 * and a number, group numbers from 100001), their details, members and leader. The creating card
 * leads the group and is its first member; a card joining counts one more member, one quitting
 * one fewer. Only the leader's card may change a group or hand it over, and it must hand it over
 * before it can quit. Every change takes the next version number. A group's tags are the names
 * of its categories ("id@name"), and the group search (/bigSearch/search, signed by the app's key
 * for its app id) filters and pages the groups kept by tag and text. A card joining a group whose
 * join method asks approval (enrollType 2) waits in the group's requests until the leader approves
 * or refuses it; the leader posts announcements, which any signed-in user reads.
 */
public class GroupEndpoints {

    static final int NO_GROUP = 130;
    static final int NOT_LEADER = 131;
    static final int NOT_MEMBER = 132;
    static final int LEADER_CANNOT_QUIT = 133;
    static final int NOT_YOUR_CARD = 134;
    static final int TOO_LONG = 135;
    static final int BAD_SIGNATURE = 136;
    static final int NO_APPLICATION = 137;

    static final int MAX_NAME = 20;
    static final int MAX_SPREAD_TITLE = 30;

    static final String MEMBER = "1";
    static final String LEADER = "2";

    /** the join methods (enrollType): anyone joins at once, or the leader approves each request */
    static final int ENROLL_FREE = 1;
    static final int ENROLL_APPROVE = 2;

    /** the key each app signs its search requests with, by app id */
    private static final Map<String, String> APP_KEYS = Collections.singletonMap("100", "search-sign-secret");

    /** the categories a group can be filed under: id, name */
    private static final String[][] CATEGORIES = {
            {"1", "学生群组"}, {"2", "教师群组"}, {"3", "家长群组"}, {"4", "兴趣爱好"}, {"5", "同城生活"}};

    /** One member of a group. */
    static class Member {
        final String cardFeedId;
        String cardName;
        String userId;
        String permissionType;

        Member(String cardFeedId, String cardName, String userId, String permissionType) {
            this.cardFeedId = cardFeedId;
            this.cardName = cardName;
            this.userId = userId;
            this.permissionType = permissionType;
        }
    }

    /** One group. */
    static class Group {
        final String feedId;
        final String groupNo;
        final long createTime;
        String cardFeedId;
        String userId;
        String name;
        String spreadTitle;
        String des;
        String groupLogo;
        String groupBlackImg;
        String broadcastCategory;
        String broadcastSubCategory;
        int isSpecifyLocation = 1;
        String address;
        double lat;
        double lng;
        int enrollType;
        long version;
        final Map<String, Member> members = new LinkedHashMap<>();
        /** the cards waiting for the leader's approval to join */
        final Map<String, Member> applications = new LinkedHashMap<>();
        /** the announcements, newest first: content, the leader card's name, time */
        final List<JsonObject> announcements = new ArrayList<>();

        Group(String feedId, String groupNo, long createTime) {
            this.feedId = feedId;
            this.groupNo = groupNo;
            this.createTime = createTime;
        }

        /** @return the names of the group's categories */
        List<String> tags() {
            List<String> tags = new ArrayList<>();
            if (broadcastCategory != null) {
                for (String category : broadcastCategory.split(",")) {
                    if (!category.isEmpty()) {
                        tags.add(category.substring(category.indexOf('@') + 1));
                    }
                }
            }
            return tags;
        }
    }

    private final BackendServer server;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private long version;
    private int nextGroup = 1;

    GroupEndpoints(BackendServer server) {
        this.server = server;
        server.route("/group/createGroup", this::create);
        server.route("/group/getListGroup", this::listGroup);
        server.route("/group/updateGroup", this::update);
        server.route("/group/joinGroup", this::join);
        server.route("/group/quitGroup", this::quit);
        server.route("/group/quitJoinGroup", this::quitAll);
        server.route("/group/getGroupMembers", this::members);
        server.route("/group/changeGroupLeader", this::changeLeader);
        server.route("/group/getGroupMemberCount", this::memberCounts);
        server.route("/group/getListGroupByCard", this::listByCard);
        server.route("/group/incrementGroupFeeds", this::incrementGroupFeeds);
        server.route("/group/getGroupCategory", call -> categories());
        server.route("/group/getInterestGroup", this::interestGroups);
        server.route("/group/searchGroup", this::searchByNumber);
        server.route("/bigSearch/search", this::search);
        server.route("/group/getApplicationList", this::applications);
        server.route("/group/dealApplication", this::dealApplication);
        server.route("/group/getAnnouncementList", this::announcements);
        server.route("/group/addAnnouncement", this::addAnnouncement);
    }

    /** @return the feed of the group (title, subtitle, avatar, tag), or null when there is none */
    public synchronized JsonObject feed(String feedId) {
        Group group = feedId == null ? null : groups.get(feedId);
        if (group == null) {
            return null;
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", group.feedId);
        feed.addProperty("title", group.name);
        feed.addProperty("subtitle", group.spreadTitle);
        feed.addProperty("avatarId", group.groupLogo);
        feed.addProperty("tag", String.join(",", group.tags()));
        feed.addProperty("socialLevel", "1");
        return feed;
    }

    /** @return the feeds of the groups the card is in, each with its group number (groupNo) */
    public synchronized List<JsonObject> groupsOf(String cardFeedId) {
        List<JsonObject> found = new ArrayList<>();
        for (Group group : groups.values()) {
            if (group.members.containsKey(cardFeedId)) {
                JsonObject feed = feed(group.feedId);
                feed.addProperty("groupNo", group.groupNo);
                found.add(feed);
            }
        }
        return found;
    }

    /** @return how many members the group has, or -1 when there is no such group */
    public synchronized int memberCount(String feedId) {
        Group group = groups.get(feedId);
        return group == null ? -1 : group.members.size();
    }

    private String user(BackendServer.Call call) throws BackendServer.ApiException {
        return server.users.session(call).userId;
    }

    /** Refuses a card that is not one of the user's. */
    private void checkOwnCard(String userId, String cardFeedId) throws BackendServer.ApiException {
        if (!server.cards.feedIds(userId).contains(cardFeedId)) {
            throw new BackendServer.ApiException(NOT_YOUR_CARD, "not your card");
        }
    }

    private String cardName(String cardFeedId, String given) {
        if (given != null && !given.isEmpty()) {
            return given;
        }
        JsonObject card = server.cards.card(cardFeedId);
        return card != null && card.has("title") && !card.get("title").isJsonNull() ? card.get("title").getAsString() : null;
    }

    private Group group(String feedId) throws BackendServer.ApiException {
        Group group = groups.get(feedId);
        if (group == null) {
            throw new BackendServer.ApiException(NO_GROUP, "no such group");
        }
        return group;
    }

    private static void checkLength(String name, String value, int max) throws BackendServer.ApiException {
        if (value != null && value.codePointCount(0, value.length()) > max) {
            throw new BackendServer.ApiException(TOO_LONG, name + " longer than " + max);
        }
    }

    private static double number(String text) {
        return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private JsonObject form(Group group) {
        JsonObject form = new JsonObject();
        form.addProperty("feedId", group.feedId);
        form.addProperty("cardFeedId", group.cardFeedId);
        form.addProperty("userId", group.userId);
        form.addProperty("name", group.name);
        form.addProperty("spreadTitle", group.spreadTitle);
        form.addProperty("des", group.des);
        form.addProperty("groupLogo", group.groupLogo);
        form.addProperty("groupBlackImg", group.groupBlackImg);
        form.addProperty("broadcastCategory", group.broadcastCategory);
        form.addProperty("broadcastSubCategory", group.broadcastSubCategory);
        form.addProperty("isSpecifyLocation", group.isSpecifyLocation);
        form.addProperty("address", group.address);
        form.addProperty("lat", group.lat);
        form.addProperty("lng", group.lng);
        form.addProperty("enrollType", group.enrollType);
        form.addProperty("groupType", "1");
        form.addProperty("groupNo", group.groupNo);
        form.addProperty("groupMemberCount", group.members.size());
        form.addProperty("version", group.version);
        return form;
    }

    private JsonObject created(Group group) {
        JsonObject out = new JsonObject();
        out.addProperty("feedId", group.feedId);
        out.addProperty("groupNo", group.groupNo);
        return out;
    }

    private void addMembers(Group group, JsonElement members) {
        if (members == null || !members.isJsonArray()) {
            return;
        }
        for (JsonElement element : members.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject member = element.getAsJsonObject();
            String feedId = member.has("feedId") && !member.get("feedId").isJsonNull() ? member.get("feedId").getAsString() : null;
            if (feedId == null || feedId.isEmpty() || group.members.containsKey(feedId)) {
                continue;
            }
            String title = member.has("title") && !member.get("title").isJsonNull() ? member.get("title").getAsString() : null;
            String userId = member.has("userId") && !member.get("userId").isJsonNull() ? member.get("userId").getAsString() : null;
            group.members.put(feedId, new Member(feedId, cardName(feedId, title), userId, MEMBER));
        }
    }

    private synchronized Object create(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        String cardFeedId = call.require("cardFeedId");
        String name = call.require("name").trim();
        if (name.isEmpty()) {
            throw new BackendServer.ApiException(101, "missing name");
        }
        checkLength("name", name, MAX_NAME);
        checkLength("spreadTitle", call.text("spreadTitle"), MAX_SPREAD_TITLE);
        checkOwnCard(userId, cardFeedId);
        int number = nextGroup++;
        Group group = new Group("g_" + number, String.valueOf(100000 + number), number);
        group.cardFeedId = cardFeedId;
        group.userId = userId;
        group.name = name;
        group.spreadTitle = call.text("spreadTitle");
        group.des = call.text("des");
        group.groupLogo = call.text("groupLogo");
        group.groupBlackImg = call.text("groupBlackImg");
        group.broadcastCategory = call.text("broadcastCategory");
        group.broadcastSubCategory = call.text("broadcastSubCategory");
        if (call.text("isSpecifyLocation") != null && !call.text("isSpecifyLocation").isEmpty()) {
            group.isSpecifyLocation = Integer.parseInt(call.text("isSpecifyLocation"));
        }
        group.address = call.text("address");
        group.lat = number(call.text("lat"));
        group.lng = number(call.text("lng"));
        if (call.text("enrollType") != null && !call.text("enrollType").isEmpty()) {
            group.enrollType = Integer.parseInt(call.text("enrollType"));
        }
        group.members.put(cardFeedId, new Member(cardFeedId, cardName(cardFeedId, call.text("cardName")), userId, LEADER));
        addMembers(group, call.params.get("members"));
        group.version = ++version;
        groups.put(group.feedId, group);
        return created(group);
    }

    /** {feedList:[{feedId,version}]} → {list: the groups that exist, version: the newest of theirs}. */
    private synchronized Object listGroup(BackendServer.Call call) throws BackendServer.ApiException {
        JsonElement asked = call.params.get("feedList");
        if (asked == null || !asked.isJsonArray()) {
            throw new BackendServer.ApiException(101, "missing feedList");
        }
        List<Group> found = new ArrayList<>();
        for (JsonElement element : asked.getAsJsonArray()) {
            if (element.isJsonObject() && element.getAsJsonObject().has("feedId")) {
                Group group = groups.get(element.getAsJsonObject().get("feedId").getAsString());
                if (group != null) {
                    found.add(group);
                }
            }
        }
        return listOf(found);
    }

    private JsonObject listOf(List<Group> found) {
        JsonArray list = new JsonArray();
        long newest = 0;
        for (Group group : found) {
            list.add(form(group));
            newest = Math.max(newest, group.version);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("version", newest);
        return out;
    }

    private synchronized Object update(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        Group group = group(call.require("feedId"));
        String cardFeedId = call.require("cardFeedId");
        checkOwnCard(userId, cardFeedId);
        Member member = group.members.get(cardFeedId);
        if (member == null || !LEADER.equals(member.permissionType)) {
            throw new BackendServer.ApiException(NOT_LEADER, "only the leader may change the group");
        }
        if (call.text("name") != null) {
            String name = call.text("name").trim();
            if (name.isEmpty()) {
                throw new BackendServer.ApiException(101, "missing name");
            }
            checkLength("name", name, MAX_NAME);
            group.name = name;
        }
        checkLength("spreadTitle", call.text("spreadTitle"), MAX_SPREAD_TITLE);
        if (call.text("spreadTitle") != null) {
            group.spreadTitle = call.text("spreadTitle");
        }
        if (call.text("des") != null) {
            group.des = call.text("des");
        }
        if (call.text("groupLogo") != null) {
            group.groupLogo = call.text("groupLogo");
        }
        if (call.text("groupBlackImg") != null) {
            group.groupBlackImg = call.text("groupBlackImg");
        }
        if (call.text("broadcastCategory") != null) {
            group.broadcastCategory = call.text("broadcastCategory");
        }
        if (call.text("broadcastSubCategory") != null) {
            group.broadcastSubCategory = call.text("broadcastSubCategory");
        }
        if (call.text("isSpecifyLocation") != null) {
            group.isSpecifyLocation = Integer.parseInt(call.text("isSpecifyLocation"));
            if (group.isSpecifyLocation == 1) {
                group.address = null;
            }
        }
        if (call.text("address") != null) {
            group.address = call.text("address");
        }
        if ("0".equals(call.text("isSpecifyLocation"))) {
            group.lat = number(call.text("lat"));
            group.lng = number(call.text("lng"));
        }
        if (call.text("enrollType") != null && !call.text("enrollType").isEmpty()) {
            group.enrollType = Integer.parseInt(call.text("enrollType"));
        }
        group.version = ++version;
        return created(group);
    }

    private synchronized Object join(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        Group group = group(call.require("feedId"));
        String cardFeedId = call.require("cardFeedId");
        checkOwnCard(userId, cardFeedId);
        if (group.members.containsKey(cardFeedId)) {
            return null;
        }
        Member member = new Member(cardFeedId, cardName(cardFeedId, call.text("cardName")), userId, MEMBER);
        if (group.enrollType == ENROLL_APPROVE) {
            group.applications.put(cardFeedId, member);
        } else {
            group.members.put(cardFeedId, member);
            group.version = ++version;
        }
        return null;
    }

    /** @return the group, when the card (one of the caller's) leads it */
    private Group led(BackendServer.Call call) throws BackendServer.ApiException {
        Group group = group(call.require("feedId"));
        String cardFeedId = call.require("cardFeedId");
        checkOwnCard(user(call), cardFeedId);
        Member member = group.members.get(cardFeedId);
        if (member == null || !LEADER.equals(member.permissionType)) {
            throw new BackendServer.ApiException(NOT_LEADER, "only the leader may do this");
        }
        return group;
    }

    /** {feedId, cardFeedId: the leader's} → {list: the cards asking to join}. */
    private synchronized Object applications(BackendServer.Call call) throws BackendServer.ApiException {
        JsonArray list = new JsonArray();
        for (Member member : led(call).applications.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("cardFeedId", member.cardFeedId);
            item.addProperty("cardName", member.cardName);
            item.addProperty("userId", member.userId);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** {feedId, cardFeedId: the leader's, applyCardFeedId, status: "1" approve, else refuse}. */
    private synchronized Object dealApplication(BackendServer.Call call) throws BackendServer.ApiException {
        Group group = led(call);
        Member member = group.applications.remove(call.require("applyCardFeedId"));
        if (member == null) {
            throw new BackendServer.ApiException(NO_APPLICATION, "no such request");
        }
        if ("1".equals(call.text("status"))) {
            group.members.put(member.cardFeedId, member);
            group.version = ++version;
        }
        return null;
    }

    /** {feedId} → {list: the announcements, newest first}, for any signed-in user. */
    private synchronized Object announcements(BackendServer.Call call) throws BackendServer.ApiException {
        user(call);
        JsonArray list = new JsonArray();
        for (JsonObject announcement : group(call.require("feedId")).announcements) {
            list.add(announcement.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** {feedId, cardFeedId: the leader's, content}: posts an announcement. */
    private synchronized Object addAnnouncement(BackendServer.Call call) throws BackendServer.ApiException {
        Group group = led(call);
        String content = call.require("content").trim();
        if (content.isEmpty()) {
            throw new BackendServer.ApiException(101, "missing content");
        }
        JsonObject announcement = new JsonObject();
        announcement.addProperty("content", content);
        announcement.addProperty("cardName", group.members.get(call.text("cardFeedId")).cardName);
        announcement.addProperty("createTime", System.currentTimeMillis());
        group.announcements.add(0, announcement);
        return null;
    }

    private synchronized Object quit(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        Group group = group(call.require("feedId"));
        String cardFeedId = call.require("cardFeedId");
        checkOwnCard(userId, cardFeedId);
        Member member = group.members.get(cardFeedId);
        if (member == null) {
            throw new BackendServer.ApiException(NOT_MEMBER, "not a member");
        }
        if (LEADER.equals(member.permissionType)) {
            throw new BackendServer.ApiException(LEADER_CANNOT_QUIT, "the leader must hand the group over first");
        }
        group.members.remove(cardFeedId);
        group.version = ++version;
        return null;
    }

    /** Takes the card out of every group it is a plain member of; the groups it leads stay. */
    private synchronized Object quitAll(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        String cardFeedId = call.require("cardFeedId");
        checkOwnCard(userId, cardFeedId);
        for (Group group : groups.values()) {
            Member member = group.members.get(cardFeedId);
            if (member != null && MEMBER.equals(member.permissionType)) {
                group.members.remove(cardFeedId);
                group.version = ++version;
            }
        }
        return null;
    }

    /** {feedId} → {list: the members, the leader first}. */
    private synchronized Object members(BackendServer.Call call) throws BackendServer.ApiException {
        Group group = group(call.require("feedId"));
        List<Member> members = new ArrayList<>(group.members.values());
        members.sort(Comparator.comparing((Member m) -> !LEADER.equals(m.permissionType)));
        JsonArray list = new JsonArray();
        for (Member member : members) {
            JsonObject item = new JsonObject();
            item.addProperty("cardFeedId", member.cardFeedId);
            item.addProperty("cardName", member.cardName);
            item.addProperty("userId", member.userId);
            item.addProperty("permissionType", member.permissionType);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private synchronized Object changeLeader(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        Group group = group(call.require("feedId"));
        String cardFeedId = call.require("cardFeedId");
        checkOwnCard(userId, cardFeedId);
        Member leader = group.members.get(cardFeedId);
        if (leader == null || !LEADER.equals(leader.permissionType)) {
            throw new BackendServer.ApiException(NOT_LEADER, "only the leader may hand the group over");
        }
        Member next = group.members.get(call.require("newCardFeedId"));
        if (next == null) {
            throw new BackendServer.ApiException(NOT_MEMBER, "not a member");
        }
        leader.permissionType = MEMBER;
        next.permissionType = LEADER;
        group.cardFeedId = next.cardFeedId;
        group.userId = next.userId;
        group.version = ++version;
        return null;
    }

    /** {list:[feedId]} → {userListCounts: {feedId: members}} for the groups that exist. */
    private synchronized Object memberCounts(BackendServer.Call call) throws BackendServer.ApiException {
        JsonElement asked = call.params.get("list");
        if (asked == null || !asked.isJsonArray()) {
            throw new BackendServer.ApiException(101, "missing list");
        }
        JsonObject counts = new JsonObject();
        for (JsonElement id : asked.getAsJsonArray()) {
            Group group = id.isJsonNull() ? null : groups.get(id.getAsString());
            if (group != null) {
                counts.addProperty(group.feedId, group.members.size());
            }
        }
        JsonObject out = new JsonObject();
        out.add("userListCounts", counts);
        return out;
    }

    /** {cardFeedId} → {list: the groups the card is in, version}. */
    private synchronized Object listByCard(BackendServer.Call call) throws BackendServer.ApiException {
        String cardFeedId = call.require("cardFeedId");
        List<Group> found = new ArrayList<>();
        for (Group group : groups.values()) {
            if (group.members.containsKey(cardFeedId)) {
                found.add(group);
            }
        }
        return listOf(found);
    }

    /** The groups the signed-in user's cards are in, as one full update. */
    private synchronized Object incrementGroupFeeds(BackendServer.Call call) throws BackendServer.ApiException {
        List<String> own = server.cards.feedIds(server.users.session(call).userId);
        List<Group> found = new ArrayList<>();
        for (Group group : groups.values()) {
            for (String card : own) {
                if (group.members.containsKey(card)) {
                    found.add(group);
                    break;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("updateList", listOf(found).get("list"));
        out.add("deleteList", new JsonArray());
        out.addProperty("version", "0");
        return out;
    }

    private Object categories() {
        JsonArray list = new JsonArray();
        for (String[] category : CATEGORIES) {
            JsonObject item = new JsonObject();
            item.addProperty("categoryId", category[0]);
            item.addProperty("categoryName", category[1]);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * {type, offset, pageSize, location} → {list}: type "1" the groups with the most members
     * first, type "2" the groups tied to a place nearest to location ("latitude,longitude") first.
     */
    private synchronized Object interestGroups(BackendServer.Call call) throws BackendServer.ApiException {
        String type = call.require("type");
        int offset = (int) number(call.text("offset"));
        int pageSize = call.text("pageSize") == null ? 20 : (int) number(call.text("pageSize"));
        final Map<Group, Double> distances = new HashMap<>();
        List<Group> found = new ArrayList<>();
        if ("2".equals(type)) {
            String[] location = call.require("location").split(",");
            double lat = Double.parseDouble(location[0]);
            double lng = Double.parseDouble(location[1]);
            for (Group group : groups.values()) {
                if (group.isSpecifyLocation == 0) {
                    distances.put(group, distance(lat, lng, group.lat, group.lng));
                    found.add(group);
                }
            }
            found.sort(Comparator.comparing(distances::get));
        } else {
            found.addAll(groups.values());
            found.sort(Comparator.comparing((Group g) -> -g.members.size()).thenComparing(g -> -g.createTime));
        }
        JsonArray list = new JsonArray();
        for (Group group : page(found, offset, pageSize)) {
            JsonObject item = feed(group.feedId);
            item.addProperty("groupNo", group.groupNo);
            item.addProperty("memberCount", group.members.size());
            item.addProperty("distance", distances.containsKey(group) ? distances.get(group) : -1);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** {groupNoList} → {list: the groups with those numbers, with their member counts}. */
    private synchronized Object searchByNumber(BackendServer.Call call) throws BackendServer.ApiException {
        JsonElement asked = call.params.get("groupNoList");
        if (asked == null || !asked.isJsonArray()) {
            throw new BackendServer.ApiException(101, "missing groupNoList");
        }
        List<String> numbers = new ArrayList<>();
        for (JsonElement number : asked.getAsJsonArray()) {
            numbers.add(number.getAsString());
        }
        JsonArray list = new JsonArray();
        for (Group group : groups.values()) {
            if (numbers.contains(group.groupNo)) {
                list.add(form(group));
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * The signed group search: {appId, timestamp, data, signature}, data the JSON of
     * {q, qf, fq, offset, limit, sort}. The signature must be the HMAC-MD5, under the app's key, of
     * the other fields sorted by name as name=value joined by "&amp;". Each fq entry is clauses
     * "tags=NAME" joined by " OR ", of which one must hold; q must be in one of the qf fields (title,
     * subtitle, keyword, cardNo). Newest first unless sort asks "createTime asc".
     */
    private synchronized Object search(BackendServer.Call call) throws BackendServer.ApiException {
        String key = APP_KEYS.get(call.require("appId"));
        String signature = call.require("signature");
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> param : call.params.entrySet()) {
            if (!"signature".equals(param.getKey()) && !param.getValue().isJsonNull()) {
                sorted.put(param.getKey(), call.text(param.getKey()));
            }
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> param : sorted.entrySet()) {
            if (signed.length() > 0) {
                signed.append('&');
            }
            signed.append(param.getKey()).append('=').append(param.getValue());
        }
        if (key == null || !hmacMd5(key, signed.toString()).equals(signature)) {
            throw new BackendServer.ApiException(BAD_SIGNATURE, "bad signature");
        }
        JsonObject data = JsonParser.parseString(call.require("data")).getAsJsonObject();
        String q = text(data, "q");
        String qf = text(data, "qf");
        String sort = text(data, "sort");
        int offset = data.has("offset") ? data.get("offset").getAsInt() : 0;
        int limit = data.has("limit") ? data.get("limit").getAsInt() : 10;
        List<Group> found = new ArrayList<>();
        for (Group group : groups.values()) {
            if (matchesFilters(group, data.get("fq")) && matchesText(group, q, qf)) {
                found.add(group);
            }
        }
        boolean oldestFirst = sort != null && sort.contains("createTime asc");
        found.sort(Comparator.comparing((Group g) -> oldestFirst ? g.createTime : -g.createTime));
        JsonArray list = new JsonArray();
        for (Group group : page(found, offset, limit)) {
            JsonObject item = new JsonObject();
            item.addProperty("feedId", group.feedId);
            item.addProperty("cardFeedId", group.cardFeedId);
            item.addProperty("counts", group.members.size());
            item.addProperty("distance", -1);
            item.addProperty("promotion", false);
            list.add(item);
        }
        return list;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static boolean matchesFilters(Group group, JsonElement fq) {
        if (fq == null || !fq.isJsonArray()) {
            return true;
        }
        List<String> tags = group.tags();
        for (JsonElement entry : fq.getAsJsonArray()) {
            boolean any = false;
            for (String clause : entry.getAsString().split(" OR ")) {
                String[] parts = clause.trim().split("=", 2);
                if (parts.length == 2 && "tags".equals(parts[0]) && tags.contains(parts[1])) {
                    any = true;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesText(Group group, String q, String qf) {
        if (q == null || q.trim().isEmpty()) {
            return true;
        }
        String needle = q.trim().toLowerCase(Locale.ROOT);
        String fields = qf == null ? "title" : qf;
        for (String field : fields.split(",")) {
            String value;
            switch (field.trim()) {
                case "title":
                    value = group.name;
                    break;
                case "subtitle":
                    value = group.spreadTitle;
                    break;
                case "keyword":
                    value = group.des;
                    break;
                case "cardNo":
                    value = group.groupNo;
                    break;
                default:
                    value = null;
                    break;
            }
            if (value != null && value.toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = Math.min(from + Math.max(limit, 0), all.size());
        return all.subList(from, to);
    }

    /** @return the distance in metres between two points given in degrees */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String hmacMd5(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
