package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The replacement's feed service: the title, subtitle, avatar and tag of a feed by its id,
 * described from what the group service (groups, "g_") and the card service (cards) keep.
 */
public class FeedEndpoints {

    private final BackendServer server;

    FeedEndpoints(BackendServer server) {
        this.server = server;
        server.route("/feed/obtainFeedList", this::obtainFeedList);
    }

    /** @return the feed of that id as the app reads it, or null when none is known */
    public JsonObject get(String feedId) {
        JsonObject group = server.groups.feed(feedId);
        if (group != null) {
            return group;
        }
        JsonObject card = server.cards.card(feedId);
        if (card == null) {
            return null;
        }
        JsonObject feed = new JsonObject();
        for (String key : new String[]{"feedId", "title", "subtitle", "avatarId", "tag"}) {
            if (card.has(key)) {
                feed.add(key, card.get(key));
            }
        }
        return feed;
    }

    /** {feedIdList:[...]} → the feeds known among them, in the order asked; unknown ids left out. */
    private Object obtainFeedList(BackendServer.Call call) throws BackendServer.ApiException {
        JsonElement ids = call.params.get("feedIdList");
        if (ids == null || !ids.isJsonArray()) {
            throw new BackendServer.ApiException(101, "missing feedIdList");
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject feed = id.isJsonNull() ? null : get(id.getAsString());
            if (feed != null) {
                out.add(feed);
            }
        }
        return out;
    }
}
