package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The replacement's group chat service and notice app list. A group chat (ids from 200001) is
 * made by a card of the signed-in user, who owns it, with the member cards named; cards join
 * (adding themselves or being added), quit and are removed, each change taking the next version
 * number, so that a member list or a user's group chat list asked "since version v" holds only
 * what changed after v (a card that left with status "0", a group chat left with status 0). A
 * group chat with no member left is dissolved. The notice apps are a fixed list.
 */
public class ChatEndpoints {

    static final int NO_GROUP_CHAT = 140;
    static final int NOT_YOUR_CARD = 141;
    static final int NOT_MEMBER = 142;
    static final int NOT_OWNER = 143;

    static final String IN = "1";
    static final String OUT = "0";

    /** The notice apps: app id, session id (the sender of its notices), catalog id, title. */
    private static final String[][] NOTICE_APPS = {
            {"1001", "o_1001", "89", "系统通知"},
            {"1002", "o_1002", "142", "工作台通知"},
            {"1003", "o_1003", "151", "红包通知"},
            {"1004", ContactEndpoints.REQUEST_SESSION, "82", "新的朋友"}};

    /** One member card of a group chat. */
    static class Member {
        final String feedId;
        String nickname;
        String headImage;
        String status = IN;
        long version;

        Member(String feedId) {
            this.feedId = feedId;
        }
    }

    /** One group chat. */
    static class GroupChat {
        final String groupId;
        String name;
        String headImage;
        String ownerFeedId;
        int status = 1;
        long version;
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, Integer> disturb = new HashMap<>();

        GroupChat(String groupId) {
            this.groupId = groupId;
        }

        List<String> memberIds() {
            List<String> ids = new ArrayList<>();
            for (Member member : members.values()) {
                if (IN.equals(member.status)) {
                    ids.add(member.feedId);
                }
            }
            return ids;
        }
    }

    private final BackendServer server;
    private final Map<String, GroupChat> chats = new LinkedHashMap<>();
    private final Map<String, Integer> topStatus = new HashMap<>();
    private long version;
    private int nextChat = 200001;

    ChatEndpoints(BackendServer server) {
        this.server = server;
        server.route("/groupchat/createGroupChat", this::create);
        server.route("/groupchat/obtainGroupChatInfo", this::info);
        server.route("/groupchat/obtainGroupChatInfoForFeed", this::infoForFeed);
        server.route("/groupchat/obtainMembersByGroupChatId", this::members);
        server.route("/groupchat/addGroupChatMembers", this::addMembers);
        server.route("/groupchat/exitGroupChat", this::exit);
        server.route("/groupchat/removeGroupChatMembers", this::removeMembers);
        server.route("/groupchat/removeGroupChatByFeedId", this::removeByFeed);
        server.route("/groupchat/obtainAllGroupChat", this::allOfUser);
        server.route("/groupchat/obtainGroupChatsByFeedIds", this::byFeedIds);
        server.route("/groupchat/changeDisturb", this::changeDisturb);
        server.route("/groupchat/updateGroupChat", this::rename);
        server.route("/groupchat/setSessionTopStatus", this::setTop);
        server.route("/groupchat/groupChatTransferOwner", this::transferOwner);
        server.route("/notice/obtainAppInfoList", call -> appList());
    }

    /**
     * @param groupChatId the id, bare or as a conversation id ("gc_" and the id)
     * @return the member cards of the group chat now, none when there is no such group chat
     */
    public synchronized List<String> memberFeedIds(String groupChatId) {
        GroupChat chat = groupChatId == null ? null : chats.get(bare(groupChatId));
        return chat == null ? Collections.<String>emptyList() : chat.memberIds();
    }

    private static String bare(String groupChatId) {
        return groupChatId.startsWith("gc_") ? groupChatId.substring(3) : groupChatId;
    }

    private String user(BackendServer.Call call) throws BackendServer.ApiException {
        return server.users.session(call).userId;
    }

    private void checkOwnCard(String userId, String feedId) throws BackendServer.ApiException {
        if (feedId == null || !server.cards.feedIds(userId).contains(feedId)) {
            throw new BackendServer.ApiException(NOT_YOUR_CARD, "not your card");
        }
    }

    private GroupChat chat(String groupChatId) throws BackendServer.ApiException {
        GroupChat chat = groupChatId == null ? null : chats.get(bare(groupChatId));
        if (chat == null || chat.status == 0) {
            throw new BackendServer.ApiException(NO_GROUP_CHAT, "no such group chat");
        }
        return chat;
    }

    /** @return the card's title as the feed service knows it, or the name given */
    private String nameOf(String feedId, String given) {
        if (given != null && !given.isEmpty()) {
            return given;
        }
        JsonObject feed = server.feeds.get(feedId);
        return feed != null && feed.has("title") && !feed.get("title").isJsonNull() ? feed.get("title").getAsString() : null;
    }

    private String avatarOf(String feedId, String given) {
        if (given != null && !given.isEmpty()) {
            return given;
        }
        JsonObject feed = server.feeds.get(feedId);
        return feed != null && feed.has("avatarId") && !feed.get("avatarId").isJsonNull() ? feed.get("avatarId").getAsString() : null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Puts the card in the group chat (again, when it had left). */
    private void join(GroupChat chat, String feedId, String nickname, String headImage) {
        Member member = chat.members.get(feedId);
        if (member == null) {
            member = new Member(feedId);
            chat.members.put(feedId, member);
        }
        member.nickname = nameOf(feedId, nickname);
        member.headImage = avatarOf(feedId, headImage);
        member.status = IN;
        member.version = ++version;
        chat.version = version;
    }

    /** Takes the card out; the last one out dissolves the group chat. */
    private void leave(GroupChat chat, String feedId) {
        Member member = chat.members.get(feedId);
        if (member == null || OUT.equals(member.status)) {
            return;
        }
        member.status = OUT;
        member.version = ++version;
        chat.version = version;
        if (chat.memberIds().isEmpty()) {
            chat.status = 0;
        } else if (feedId.equals(chat.ownerFeedId)) {
            chat.ownerFeedId = chat.memberIds().get(0);
        }
    }

    /** Joins each {feedId, nickname|title, headImage} of the array. */
    private void joinAll(GroupChat chat, JsonElement members) {
        if (members == null || !members.isJsonArray()) {
            return;
        }
        for (JsonElement element : members.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject member = element.getAsJsonObject();
            String feedId = text(member, "feedId");
            if (feedId == null || feedId.isEmpty()) {
                continue;
            }
            String nickname = text(member, "nickname") != null ? text(member, "nickname") : text(member, "title");
            join(chat, feedId, nickname, text(member, "headImage"));
        }
    }

    /** The group chat as the app reads it, with the user's card in it as myFeedId. */
    private JsonObject form(GroupChat chat, String userId) {
        JsonObject form = new JsonObject();
        form.addProperty("groupId", chat.groupId);
        form.addProperty("groupName", chat.name);
        form.addProperty("groupHeadImage", chat.headImage);
        form.addProperty("titlePinyin", chat.name == null ? null : chat.name.toLowerCase(Locale.ROOT));
        form.addProperty("status", chat.status);
        form.addProperty("myFeedId", myCardIn(chat, userId, false));
        form.addProperty("currNum", chat.memberIds().size());
        form.addProperty("ownerFeedId", chat.ownerFeedId);
        return form;
    }

    /** @return the user's card among the group chat's members (also those who left, if asked), or null */
    private String myCardIn(GroupChat chat, String userId, boolean alsoLeft) {
        for (String feedId : server.cards.feedIds(userId)) {
            Member member = chat.members.get(feedId);
            if (member != null && (alsoLeft || IN.equals(member.status))) {
                return feedId;
            }
        }
        return null;
    }

    /** {feedId, title, groupChatName, members:[{feedId, nickname, headImage}]} → the group chat made. */
    private synchronized Object create(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        String feedId = call.require("feedId");
        checkOwnCard(userId, feedId);
        GroupChat chat = new GroupChat(String.valueOf(nextChat++));
        chat.ownerFeedId = feedId;
        join(chat, feedId, call.text("title"), null);
        joinAll(chat, call.params.get("members"));
        String name = call.text("groupChatName");
        if (name == null || name.trim().isEmpty()) {
            List<String> names = new ArrayList<>();
            for (Member member : chat.members.values()) {
                if (member.nickname != null && names.size() < 3) {
                    names.add(member.nickname);
                }
            }
            name = String.join("、", names);
        }
        chat.name = name.trim();
        chats.put(chat.groupId, chat);
        return form(chat, userId);
    }

    /** {groupChatIds:[...]} → {groupChatList: those that exist, version}. */
    private synchronized Object info(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        JsonElement ids = call.params.get("groupChatIds");
        if (ids == null || !ids.isJsonArray()) {
            throw new BackendServer.ApiException(101, "missing groupChatIds");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            GroupChat chat = id.isJsonNull() ? null : chats.get(bare(id.getAsString()));
            if (chat != null) {
                list.add(form(chat, userId));
            }
        }
        JsonObject out = new JsonObject();
        out.add("groupChatList", list);
        out.addProperty("version", String.valueOf(version));
        return out;
    }

    /** {groupChatId} → the group chat. */
    private synchronized Object infoForFeed(BackendServer.Call call) throws BackendServer.ApiException {
        return form(chat(call.require("groupChatId")), user(call));
    }

    private static long since(String version) {
        if (version == null || version.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(version);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** {groupChatId, version} → {memberList: the members changed after version, version}. */
    private synchronized Object members(BackendServer.Call call) throws BackendServer.ApiException {
        user(call);
        GroupChat chat = chat(call.require("groupChatId"));
        long since = since(call.text("version"));
        JsonArray list = new JsonArray();
        for (Member member : chat.members.values()) {
            if (member.version > since && (since > 0 || IN.equals(member.status))) {
                JsonObject form = new JsonObject();
                form.addProperty("feedId", member.feedId);
                form.addProperty("nickname", member.nickname);
                form.addProperty("headImage", member.headImage);
                form.addProperty("status", member.status);
                list.add(form);
            }
        }
        JsonObject out = new JsonObject();
        out.add("memberList", list);
        out.addProperty("version", String.valueOf(chat.version));
        return out;
    }

    /**
     * {groupChatId, feedId, title, inviteSource, members:[{feedId}]}: a member card adds the
     * members; without members the user's card feedId joins by itself.
     */
    private synchronized Object addMembers(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        GroupChat chat = chat(call.require("groupChatId"));
        String feedId = call.require("feedId");
        checkOwnCard(userId, feedId);
        JsonElement members = call.params.get("members");
        if (members != null && members.isJsonArray() && members.getAsJsonArray().size() > 0) {
            if (!chat.memberIds().contains(feedId)) {
                throw new BackendServer.ApiException(NOT_MEMBER, "not a member");
            }
            joinAll(chat, members);
        } else {
            join(chat, feedId, call.text("title"), null);
        }
        return null;
    }

    /** {groupChatId, feedId}: the user's card leaves. */
    private synchronized Object exit(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        GroupChat chat = chat(call.require("groupChatId"));
        String feedId = call.require("feedId");
        checkOwnCard(userId, feedId);
        if (!chat.memberIds().contains(feedId)) {
            throw new BackendServer.ApiException(NOT_MEMBER, "not a member");
        }
        leave(chat, feedId);
        return null;
    }

    /** {feedId, groupChatId, members:[{feedId}]}: the owner's card removes the members. */
    private synchronized Object removeMembers(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        GroupChat chat = chat(call.require("groupChatId"));
        String feedId = call.require("feedId");
        checkOwnCard(userId, feedId);
        if (!feedId.equals(chat.ownerFeedId)) {
            throw new BackendServer.ApiException(NOT_OWNER, "only the owner may remove members");
        }
        JsonElement members = call.params.get("members");
        if (members != null && members.isJsonArray()) {
            for (JsonElement element : members.getAsJsonArray()) {
                if (element.isJsonObject() && text(element.getAsJsonObject(), "feedId") != null) {
                    leave(chat, text(element.getAsJsonObject(), "feedId"));
                }
            }
        }
        return null;
    }

    /** {feedId}: the user's card leaves every group chat it is in. */
    private synchronized Object removeByFeed(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        String feedId = call.require("feedId");
        checkOwnCard(userId, feedId);
        for (GroupChat chat : chats.values()) {
            if (chat.status == 1) {
                leave(chat, feedId);
            }
        }
        return null;
    }

    /**
     * {version} → {groupChatList, version}: the group chats of the user's cards changed after
     * version; those the user's cards all left (or that were dissolved) come with status 0.
     */
    private synchronized Object allOfUser(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        long since = since(call.text("version"));
        JsonArray list = new JsonArray();
        for (GroupChat chat : chats.values()) {
            if (myCardIn(chat, userId, true) == null || chat.version <= since) {
                continue;
            }
            JsonObject form = form(chat, userId);
            if (myCardIn(chat, userId, false) == null) {
                if (since == 0) {
                    continue;
                }
                form.addProperty("status", 0);
            }
            list.add(form);
        }
        JsonObject out = new JsonObject();
        out.add("groupChatList", list);
        out.addProperty("version", String.valueOf(version));
        return out;
    }

    /** {feedIdList} → {map: {feedId: "[g1,g2]"}} of the user's cards among them. */
    private synchronized Object byFeedIds(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        List<String> mine = server.cards.feedIds(userId);
        JsonObject map = new JsonObject();
        JsonElement ids = call.params.get("feedIdList");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (id.isJsonNull() || !mine.contains(id.getAsString())) {
                    continue;
                }
                List<String> groupIds = new ArrayList<>();
                for (GroupChat chat : chats.values()) {
                    if (chat.status == 1 && chat.memberIds().contains(id.getAsString())) {
                        groupIds.add(chat.groupId);
                    }
                }
                map.addProperty(id.getAsString(), "[" + String.join(",", groupIds) + "]");
            }
        }
        JsonObject out = new JsonObject();
        out.add("map", map);
        return out;
    }

    /** {myFeedId, groupChatId, disturb}: whether the member card hears the group chat's messages. */
    private synchronized Object changeDisturb(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        GroupChat chat = chat(call.require("groupChatId"));
        String feedId = call.require("myFeedId");
        checkOwnCard(userId, feedId);
        chat.disturb.put(feedId, Integer.parseInt(call.require("disturb")));
        return null;
    }

    /** {groupChatId, groupChatName, feedId}: a member card renames the group chat. */
    private synchronized Object rename(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        GroupChat chat = chat(call.require("groupChatId"));
        String feedId = call.require("feedId");
        checkOwnCard(userId, feedId);
        if (!chat.memberIds().contains(feedId)) {
            throw new BackendServer.ApiException(NOT_MEMBER, "not a member");
        }
        chat.name = call.require("groupChatName").trim();
        chat.version = ++version;
        return null;
    }

    /** {talker, myFeedId, type, topStatus}: keeps whether the conversation is pinned. */
    private synchronized Object setTop(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        String myFeedId = call.require("myFeedId");
        checkOwnCard(userId, myFeedId);
        topStatus.put(myFeedId + "|" + call.require("talker") + "|" + call.require("type"),
                Integer.parseInt(call.require("topStatus")));
        return null;
    }

    /** {groupChatId, feedId, memberFeedId}: the owner's card hands the group chat to a member. */
    private synchronized Object transferOwner(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        GroupChat chat = chat(call.require("groupChatId"));
        String feedId = call.require("feedId");
        checkOwnCard(userId, feedId);
        if (!feedId.equals(chat.ownerFeedId)) {
            throw new BackendServer.ApiException(NOT_OWNER, "only the owner may hand the group chat over");
        }
        String memberFeedId = call.require("memberFeedId");
        if (!chat.memberIds().contains(memberFeedId)) {
            throw new BackendServer.ApiException(NOT_MEMBER, "not a member");
        }
        chat.ownerFeedId = memberFeedId;
        chat.version = ++version;
        return null;
    }

    /** → the notice apps: [{appId, sessionId, catalogId, appTitle, appIcon, btnNumber, autoReply}]. */
    private JsonArray appList() {
        JsonArray list = new JsonArray();
        for (String[] app : NOTICE_APPS) {
            JsonObject form = new JsonObject();
            form.addProperty("appId", app[0]);
            form.addProperty("sessionId", app[1]);
            form.addProperty("catalogId", Integer.parseInt(app[2]));
            form.addProperty("appTitle", app[3]);
            form.addProperty("appIcon", (String) null);
            form.addProperty("btnNumber", 0);
            form.addProperty("autoReply", 0);
            list.add(form);
        }
        return list;
    }
}
