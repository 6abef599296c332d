package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement's discovery and trends services.
 * <p>
 * Discovery: /discovery/getFindPage answers the discovery page, one list per section code: the
 * section settings ("fxmk": code, title, the page of its "more"), banners ("fxgg"), recommended
 * entries ("fxtj"), the column menu ("fxlm"), activities ("fxhd"), services ("fxfw"), teachers
 * ("fxms"), masters ("fxdr") and news flashes ("fxky") from a fixed catalogue it keeps, and the
 * recommended groups ("fxqz"): the newest groups the group service keeps, each with its name,
 * picture and member count. Pictures are small PNGs kept in the file store. A section can be left
 * out of the answers (leaveOut), as an answer with nothing new for it does. (The discovery search
 * is the contact service's /search/*.)
 * <p>
 * Trends: a card of the signed-in user publishes a trend (/trends/addTrendsContent: text, images
 * as public URLs, places and voice notes, who may read it, a read receipt, where it was written);
 * one with no text and no image, or more than 20 images, is refused. The trends a card sees
 * (/trends/getTrendsList) are its own, the public ones (permission type 1) and those naming it
 * (type 3); type 2 is seen by its poster only. Newest first, a page after the last one shown.
 * Cards like and take back likes (/trends/likeTrends); a card's new messages
 * (/trends/getMessageCount) are the likes other cards gave its trends since it last loaded the
 * newest page of its list. /trends/getCloudType names the cloud trend images go to (1), and the own
 * cloud issues upload tokens (/scloud/getToken) good for /scloud/upload, which keeps the file in
 * the file store and answers its public URL.
 */
public class DiscoveryEndpoints {

    static final int EMPTY_TRENDS = 160;
    static final int TOO_MANY_IMAGES = 161;
    static final int NOT_YOUR_CARD = 162;
    static final int NO_TRENDS = 163;
    static final int BAD_TOKEN = 164;

    static final int MAX_IMAGES = 20;

    /** the cloud trend images go to: 1 Qiniu (the file store through /file/upload) */
    static final int CLOUD_TYPE = 1;

    /** how many groups the find page recommends */
    static final int MAX_GROUPS = 8;

    /** how many missing numbers in a row end the walk through the groups */
    private static final int WALK_GAP = 50;

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;

    /** One trend. */
    static class Trends {
        final String trendsId;
        final String feedId;
        final long createTime;
        final JsonArray detailContent;
        final JsonObject location;
        final int permissionType;
        final List<String> feedIdList;
        final int readReceiptStatus;
        /** when each liking card liked it */
        final Map<String, Long> likes = new LinkedHashMap<>();

        Trends(String trendsId, String feedId, long createTime, JsonArray detailContent, JsonObject location,
               int permissionType, List<String> feedIdList, int readReceiptStatus) {
            this.trendsId = trendsId;
            this.feedId = feedId;
            this.createTime = createTime;
            this.detailContent = detailContent;
            this.location = location;
            this.permissionType = permissionType;
            this.feedIdList = feedIdList;
            this.readReceiptStatus = readReceiptStatus;
        }

        boolean visibleTo(String viewFeedId) {
            if (feedId.equals(viewFeedId)) {
                return true;
            }
            return permissionType == 1 || permissionType == 3 && feedIdList.contains(viewFeedId);
        }
    }

    private final BackendServer server;
    /** newest last */
    private final List<Trends> trends = new ArrayList<>();
    /** when each card last loaded the newest page of its list */
    private final Map<String, Long> lastSeen = new HashMap<>();
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    private int nextTrends = 1;
    private JsonObject catalogue;
    /** the section codes the find page leaves out */
    private final Set<String> leftOut = new HashSet<>();

    DiscoveryEndpoints(BackendServer server) {
        this.server = server;
        server.route("/discovery/getFindPage", this::findPage);
        server.route("/trends/getCloudType", call -> cloudType());
        server.route("/trends/addTrendsContent", this::addTrends);
        server.route("/trends/getTrendsList", this::trendsList);
        server.route("/trends/getPersonalTrendsList", this::personalTrendsList);
        server.route("/trends/likeTrends", this::like);
        server.route("/trends/getMessageCount", this::messageCount);
        server.route("/scloud/getToken", this::uploadToken);
        server.route("/scloud/upload", this::upload);
    }

    // ---- discovery

    private synchronized Object findPage(BackendServer.Call call) {
        if (catalogue == null) {
            catalogue = buildCatalogue();
        }
        JsonObject page = catalogue.deepCopy();
        page.add("fxqz", recommendedGroups());
        page.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        for (String code : leftOut) {
            page.remove(code);
        }
        return page;
    }

    /** Leaves the section out of the find page's answers from now on. */
    public synchronized void leaveOut(String code) {
        leftOut.add(code);
    }

    /** the newest groups, with name, picture (the group's logo, or a kept one) and member count */
    private JsonArray recommendedGroups() {
        List<JsonObject> found = new ArrayList<>();
        int gap = 0;
        for (int number = 1; gap < WALK_GAP; number++) {
            String feedId = "g_" + number;
            JsonObject feed = server.groups.feed(feedId);
            if (feed == null) {
                gap++;
                continue;
            }
            gap = 0;
            JsonObject group = new JsonObject();
            group.addProperty("feedId", feedId);
            group.addProperty("groupName", text(feed, "title"));
            group.addProperty("groupNum", server.groups.memberCount(feedId));
            String logo = text(feed, "avatarId");
            group.addProperty("picUrl", logo != null && !logo.isEmpty() ? logo : picture("group", 0xFF4A90E2));
            group.addProperty("enrollType", 1);
            group.addProperty("appId", "801");
            group.addProperty("redirectTarget", "http://discovery.app.example/page/group/" + feedId);
            found.add(0, group);
        }
        JsonArray groups = new JsonArray();
        for (int i = 0; i < found.size() && i < MAX_GROUPS; i++) {
            groups.add(found.get(i));
        }
        return groups;
    }

    private JsonObject buildCatalogue() {
        JsonObject page = new JsonObject();
        JsonArray configs = new JsonArray();
        configs.add(config("fxfw", "推荐服务", "http://discovery.app.example/page/services", "301"));
        configs.add(config("fxhd", "热门活动", "http://discovery.app.example/page/activities", "302"));
        configs.add(config("fxms", "名师推荐", null, null));
        configs.add(config("fxdr", "找达人", null, null));
        configs.add(config("fxky", "得知快讯", "http://discovery.app.example/page/news", "303"));
        configs.add(config("fxqz", "推荐群组", null, null));
        page.add("fxmk", configs);

        JsonArray banners = new JsonArray();
        banners.add(entry(null, picture("banner1", 0xFF2F7BEF), "401", "http://discovery.app.example/page/notice/1"));
        banners.add(entry(null, picture("banner2", 0xFF50B86C), "401", "http://discovery.app.example/page/notice/2"));
        page.add("fxgg", banners);

        JsonArray hot = new JsonArray();
        hot.add(entry("周末亲子", picture("hot1", 0xFFF5A623), "501", "http://discovery.app.example/page/hot/1"));
        hot.add(entry("读书会", picture("hot2", 0xFF9B59B6), "501", "http://discovery.app.example/page/hot/2"));
        page.add("fxtj", hot);

        JsonArray columns = new JsonArray();
        columns.add(entry("教育联盟", picture("column1", 0xFF1ABC9C), "601", "http://discovery.app.example/page/alliance/1"));
        columns.add(entry("体育联盟", picture("column2", 0xFFE67E22), "601", "http://discovery.app.example/page/alliance/2"));
        columns.add(entry("艺术联盟", picture("column3", 0xFFE74C3C), "601", "http://discovery.app.example/page/alliance/3"));
        columns.add(entry("科技联盟", picture("column4", 0xFF34495E), "601", "http://discovery.app.example/page/alliance/4"));
        page.add("fxlm", columns);

        JsonArray activities = new JsonArray();
        JsonObject activity = entry("春季运动会", picture("activity1", 0xFFF39C12), "302", "http://discovery.app.example/page/activity/1");
        activity.addProperty("actDate", "04-18 09:00");
        activity.addProperty("actPlace", "学校操场");
        activities.add(activity);
        activity = entry("家长开放日", picture("activity2", 0xFF16A085), "302", "http://discovery.app.example/page/activity/2");
        activity.addProperty("actDate", "05-06 14:00");
        activity.addProperty("actPlace", "教学楼大厅");
        activities.add(activity);
        page.add("fxhd", activities);

        JsonArray services = new JsonArray();
        JsonObject service = entry("暑期编程课", picture("service1", 0xFF2980B9), "301", "http://discovery.app.example/page/service/1");
        service.addProperty("price", "599");
        service.addProperty("favorablePrice", "399");
        services.add(service);
        service = entry("书法兴趣班", picture("service2", 0xFF8E44AD), "301", "http://discovery.app.example/page/service/2");
        service.addProperty("price", "300");
        service.addProperty("favorablePrice", "260");
        services.add(service);
        page.add("fxfw", services);

        JsonArray teachers = new JsonArray();
        teachers.add(entry("王老师", picture("teacher1", 0xFFC0392B), "701", "http://discovery.app.example/page/teacher/1"));
        teachers.add(entry("李老师", picture("teacher2", 0xFF27AE60), "701", "http://discovery.app.example/page/teacher/2"));
        page.add("fxms", teachers);

        JsonArray masters = new JsonArray();
        masters.add(master("m_1", "张达人", 1, picture("master1", 0xFF3A8EE6)));
        masters.add(master("m_2", "刘达人", 2, picture("master2", 0xFFF0506E)));
        page.add("fxdr", masters);

        JsonArray news = new JsonArray();
        JsonObject flash = entry("新学期选课开始", picture("news1", 0xFF7F8C8D), null, null);
        flash.addProperty("tag", "通知");
        news.add(flash);
        page.add("fxky", news);
        return page;
    }

    private static JsonObject config(String code, String name, String redirectTarget, String appId) {
        JsonObject config = new JsonObject();
        config.addProperty("code", code);
        config.addProperty("name", name);
        config.addProperty("redirectTarget", redirectTarget);
        config.addProperty("appId", appId);
        return config;
    }

    private static JsonObject entry(String name, String picUrl, String appId, String redirectTarget) {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("picUrl", picUrl);
        entry.addProperty("appId", appId);
        entry.addProperty("redirectTarget", redirectTarget);
        return entry;
    }

    private static JsonObject master(String feedId, String name, int sex, String picUrl) {
        JsonObject master = new JsonObject();
        master.addProperty("feedId", feedId);
        master.addProperty("name", name);
        master.addProperty("sex", sex);
        master.addProperty("picUrl", picUrl);
        return master;
    }

    /**
     * @return the address of a 48x48 PNG of one colour (ARGB, opaque: the PNG has no alpha), kept in
     * the file store
     */
    private String picture(String name, int argb) {
        return server.files.store(name + ".png", FaceEndpoints.png(48, 48, argb & 0xFFFFFF));
    }

    // ---- trends

    private static Object cloudType() {
        return Collections.singletonMap("cloudType", CLOUD_TYPE);
    }

    private String ownCard(BackendServer.Call call, String feedId) throws BackendServer.ApiException {
        String userId = server.users.session(call).userId;
        if (feedId == null || !server.cards.feedIds(userId).contains(feedId)) {
            throw new BackendServer.ApiException(NOT_YOUR_CARD, "not your card");
        }
        return feedId;
    }

    /**
     * {feedId, detailContent:[{type, text, imageUrl, imageWidth, imageHeight, latitude, longitude,
     * voiceUrl}], permissionType, feedIdList, readReceiptStatus, cloudType, location (JSON text of
     * {address, latitude, longitude})} → {trendsId}
     */
    private synchronized Object addTrends(BackendServer.Call call) throws BackendServer.ApiException {
        String feedId = ownCard(call, call.text("feedId"));
        JsonElement content = call.params.get("detailContent");
        JsonArray items = content != null && content.isJsonArray() ? content.getAsJsonArray() : new JsonArray();
        int texts = 0;
        int images = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            int type = item.has("type") && !item.get("type").isJsonNull() ? item.get("type").getAsInt() : -1;
            if (type == TYPE_TEXT && text(item, "text") != null && !text(item, "text").trim().isEmpty()) {
                texts++;
            } else if (type == TYPE_IMAGE && text(item, "imageUrl") != null && !text(item, "imageUrl").isEmpty()) {
                images++;
            }
        }
        if (texts == 0 && images == 0) {
            throw new BackendServer.ApiException(EMPTY_TRENDS, "a trend needs text or an image");
        }
        if (images > MAX_IMAGES) {
            throw new BackendServer.ApiException(TOO_MANY_IMAGES, "more than " + MAX_IMAGES + " images");
        }
        String permission = call.text("permissionType");
        List<String> readers = new ArrayList<>();
        JsonElement list = call.params.get("feedIdList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement reader : list.getAsJsonArray()) {
                readers.add(reader.getAsString());
            }
        }
        JsonObject location = null;
        String locationText = call.text("location");
        if (locationText != null && !locationText.isEmpty()) {
            JsonElement parsed = JsonParser.parseString(locationText);
            location = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        }
        String receipt = call.text("readReceiptStatus");
        Trends t = new Trends("t_" + nextTrends++, feedId, System.currentTimeMillis(), items.deepCopy(), location,
                permission == null ? 1 : Integer.parseInt(permission), readers,
                receipt == null ? 0 : Integer.parseInt(receipt));
        trends.add(t);
        return Collections.singletonMap("trendsId", t.trendsId);
    }

    /** {feedId, lastTrendsId, limit} → the rows the card sees; the newest page marks messages seen */
    private synchronized Object trendsList(BackendServer.Call call) throws BackendServer.ApiException {
        String feedId = ownCard(call, call.text("feedId"));
        String lastTrendsId = call.text("lastTrendsId");
        if (lastTrendsId == null) {
            lastSeen.put(feedId, System.currentTimeMillis());
        }
        return page(feedId, null, lastTrendsId, limit(call));
    }

    /** {viewFeedId, feedId, lastTrendsId, limit} → the rows of feedId's trends that viewFeedId sees */
    private synchronized Object personalTrendsList(BackendServer.Call call) throws BackendServer.ApiException {
        String viewFeedId = ownCard(call, call.text("viewFeedId"));
        return page(viewFeedId, call.require("feedId"), call.text("lastTrendsId"), limit(call));
    }

    private static int limit(BackendServer.Call call) {
        String limit = call.text("limit");
        return limit == null ? 20 : Integer.parseInt(limit);
    }

    private JsonArray page(String viewFeedId, String posterFeedId, String lastTrendsId, int limit) {
        JsonArray rows = new JsonArray();
        boolean after = lastTrendsId == null;
        for (int i = trends.size() - 1; i >= 0 && rows.size() < limit; i--) {
            Trends t = trends.get(i);
            if (!after) {
                after = t.trendsId.equals(lastTrendsId);
                continue;
            }
            if (t.visibleTo(viewFeedId) && (posterFeedId == null || posterFeedId.equals(t.feedId))) {
                rows.add(row(t, viewFeedId));
            }
        }
        return rows;
    }

    private JsonObject row(Trends t, String viewFeedId) {
        JsonObject trendsJson = new JsonObject();
        trendsJson.addProperty("trendsId", t.trendsId);
        trendsJson.addProperty("feedId", t.feedId);
        trendsJson.addProperty("createTime", t.createTime);
        trendsJson.addProperty("showType", 1);
        trendsJson.add("detailContent", t.detailContent.deepCopy());
        if (t.location != null) {
            trendsJson.add("location", t.location.deepCopy());
        }
        trendsJson.addProperty("readReceiptStatus", t.readReceiptStatus);
        trendsJson.addProperty("likeStatus", t.likes.containsKey(viewFeedId) ? 1 : 0);
        trendsJson.addProperty("likeCount", t.likes.size());
        trendsJson.addProperty("commentCount", 0);
        JsonObject row = new JsonObject();
        row.add("trends", trendsJson);
        row.add("feed", server.feeds.get(t.feedId));
        return row;
    }

    /** {feedId, trendsId, cmd: 1 like, 0 take back} → {likeStatus, likeCount} */
    private synchronized Object like(BackendServer.Call call) throws BackendServer.ApiException {
        String feedId = ownCard(call, call.text("feedId"));
        String trendsId = call.require("trendsId");
        Trends found = null;
        for (Trends t : trends) {
            if (t.trendsId.equals(trendsId) && t.visibleTo(feedId)) {
                found = t;
            }
        }
        if (found == null) {
            throw new BackendServer.ApiException(NO_TRENDS, "no such trend");
        }
        if ("1".equals(call.require("cmd"))) {
            if (!found.likes.containsKey(feedId)) {
                found.likes.put(feedId, System.currentTimeMillis());
            }
        } else {
            found.likes.remove(feedId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("likeStatus", found.likes.containsKey(feedId) ? 1 : 0);
        out.addProperty("likeCount", found.likes.size());
        return out;
    }

    /** {feedId} → {count}: likes other cards gave its trends since it last loaded its newest page */
    private synchronized Object messageCount(BackendServer.Call call) throws BackendServer.ApiException {
        String feedId = ownCard(call, call.text("feedId"));
        long since = lastSeen.containsKey(feedId) ? lastSeen.get(feedId) : 0;
        int count = 0;
        for (Trends t : trends) {
            if (t.feedId.equals(feedId)) {
                for (Map.Entry<String, Long> like : t.likes.entrySet()) {
                    if (!like.getKey().equals(feedId) && like.getValue() > since) {
                        count++;
                    }
                }
            }
        }
        return Collections.singletonMap("count", count);
    }

    // ---- the own cloud

    /** → {scloudUrl, stoken} for the signed-in user */
    private Object uploadToken(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = server.users.session(call).userId;
        String token = UUID.randomUUID().toString();
        uploadTokens.put(token, userId);
        Map<String, String> out = new HashMap<>();
        out.put("scloudUrl", "http://scloud.app.example/scloud/upload");
        out.put("stoken", token);
        return out;
    }

    /** {stoken, fileName, bizType, isPublic, content (Base64)} → {pubUrl} */
    private Object upload(BackendServer.Call call) throws BackendServer.ApiException {
        if (!uploadTokens.containsKey(call.require("stoken"))) {
            throw new BackendServer.ApiException(BAD_TOKEN, "bad upload token");
        }
        String name = call.require("fileName");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(call.require("content"));
        } catch (IllegalArgumentException e) {
            throw new BackendServer.ApiException(101, "content is not Base64");
        }
        return Collections.singletonMap("pubUrl", server.files.store(name, bytes));
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
