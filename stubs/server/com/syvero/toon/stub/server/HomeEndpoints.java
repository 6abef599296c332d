package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * The replacement's education portal (the home tab) and its place search.
 * <p>
 * Portal: the identities of a signed-in user are his cards (one each, named by the card's title,
 * of the user type "leader"); the home data of an identity is the groups the card is in
 * (GroupEndpoints), the apps registered on it (AppEndpoints), and the banners, notices, topics and
 * activities stored for it (through the add methods, as the portal's editors would); banners,
 * notices, topics and activities added with no card are the portal's, shown to every identity
 * before its own. Nothing stored, nothing shown. /user/login answers whether a phone number is
 * that user's.
 * <p>
 * Place search (a plain stand-in for an outside map service): a fixed table of places, each with
 * its kind (type code), city (adcode) and position, searched by keyword in name and address,
 * filtered by "typeCode=" and "adcode=", nearest first from the position of the distance field,
 * one page at a time. A search whose query holds no keyword is refused.
 */
public class HomeEndpoints {

    static final int NOT_YOUR_CARD = 140;
    static final int NO_KEYWORD = 141;

    static final String DEFAULT_USER_TYPE = "leader";

    static final String PORTAL = "http://edu-portal.example";

    /** the kinds of place: type code, name */
    private static final String[][] TYPES = {
            {"050000", "餐饮"}, {"060000", "购物"}, {"090000", "医疗"}, {"110100", "公园"}, {"141200", "学校"},
            {"150000", "交通"}};

    /** the places: id, name, address, type code, adcode, latitude, longitude */
    private static final String[][] PLACES = {
            {"p001", "望京小学", "朝阳区望京西园一区", "141200", "110000", "39.995120", "116.468230"},
            {"p002", "望京中学", "朝阳区望京西路", "141200", "110000", "39.990580", "116.466780"},
            {"p003", "望京公园", "朝阳区广顺南大街", "110100", "110000", "39.993510", "116.484530"},
            {"p004", "社区卫生服务中心", "朝阳区望京街道", "090000", "110000", "39.998850", "116.470010"},
            {"p005", "望京医院", "朝阳区花家地街", "090000", "110000", "39.982020", "116.464640"},
            {"p006", "家常菜馆", "朝阳区阜通东大街", "050000", "110000", "39.996780", "116.475660"},
            {"p007", "面馆", "朝阳区望京街", "050000", "110000", "39.997200", "116.458900"},
            {"p008", "小学门口书店", "朝阳区望京西园二区", "060000", "110000", "39.995900", "116.467100"},
            {"p009", "望京购物中心", "朝阳区广顺北大街", "060000", "110000", "40.001200", "116.481000"},
            {"p010", "望京地铁站", "朝阳区阜通西大街", "150000", "110000", "39.998700", "116.469500"},
            {"p011", "四元桥公交站", "朝阳区京密路", "150000", "110000", "39.986000", "116.458000"},
            {"p012", "朝来森林公园", "朝阳区来广营", "110100", "110000", "40.020300", "116.453800"},
            {"p013", "西湖小学", "西湖区文三路", "141200", "330100", "30.276900", "120.139400"},
            {"p014", "西湖公园", "西湖区北山街", "110100", "330100", "30.258200", "120.148600"},
            {"p015", "武林广场站", "下城区武林广场", "150000", "330100", "30.272600", "120.163500"}};

    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");
    private static final Pattern GEODIST = Pattern.compile("geodist\\([^,]*,\\s*([-0-9.]+)\\s*,\\s*([-0-9.]+)\\s*\\)");

    /** What the portal keeps for one identity. */
    static class Home {
        final String userType = DEFAULT_USER_TYPE;
        final List<JsonObject> banners = new ArrayList<>();
        final List<JsonObject> announcements = new ArrayList<>();
        final List<JsonObject> topics = new ArrayList<>();
        final List<JsonObject> activities = new ArrayList<>();
    }

    private final BackendServer server;
    private final Map<String, Home> homes = new LinkedHashMap<>();

    HomeEndpoints(BackendServer server) {
        this.server = server;
        server.route("/mainpage/getRoles", this::roles);
        server.route("/mainpage/getAll", this::all);
        server.route("/user/login", this::portalLogin);
        server.route("/around/getTypeList", call -> types());
        server.route("/around/openSearch", this::openSearch);
    }

    private Home home(String feedId) {
        Home home = homes.get(feedId);
        if (home == null) {
            home = new Home();
            homes.put(feedId, home);
        }
        return home;
    }

    private static JsonObject link(String title, String url, String appId) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("url", url);
        item.addProperty("appId", appId);
        return item;
    }

    /** @return the groups the card is in, as the portal lists them: number, title, image */
    private List<JsonObject> groups(String feedId) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject feed : server.groups.groupsOf(feedId)) {
            JsonObject group = new JsonObject();
            group.add("groupno", feed.get("groupNo"));
            group.add("title", feed.get("title"));
            group.add("img", feed.get("avatarId"));
            groups.add(group);
        }
        return groups;
    }

    /** @return the web apps registered for every identity (with no owner), then on the card, as the portal lists them */
    private List<JsonObject> apps(String feedId) {
        List<JsonObject> apps = new ArrayList<>();
        List<JsonObject> registeredApps = server.apps.registeredOn(null);
        registeredApps.addAll(server.apps.registeredOn(feedId));
        for (JsonObject registered : registeredApps) {
            JsonObject app = link(registered.get("title").getAsString(), registered.get("url").getAsString(),
                    registered.get("appId").getAsString());
            app.add("img", registered.get("icon"));
            app.addProperty("type", "link");
            apps.add(app);
        }
        return apps;
    }

    /** Stores a topic for the identity of the card, for every identity with feedId null. */
    public synchronized void addTopic(String feedId, String title, String url, String appId) {
        home(feedId).topics.add(link(title, url, appId));
    }

    /** Stores a banner (image, page) for the identity of the card, for every identity with feedId null. */
    public synchronized void addBanner(String feedId, String img, String url, String appId) {
        JsonObject banner = link(null, url, appId);
        banner.addProperty("img", img);
        home(feedId).banners.add(banner);
    }

    /** Stores a notice (announcement) for the identity of the card, for every identity with feedId null. */
    public synchronized void addNotice(String feedId, String title, String tag, String url, String appId) {
        JsonObject notice = link(title, url, appId);
        notice.addProperty("tag", tag);
        home(feedId).announcements.add(notice);
    }

    /** Stores an activity for the identity of the card, for every identity with feedId null. */
    public synchronized void addActivity(String feedId, String title, String img, String url, String appId) {
        JsonObject activity = link(title, url, appId);
        activity.addProperty("img", img);
        home(feedId).activities.add(activity);
    }

    /** @return the portal's items of that part, then the identity's own */
    private List<JsonObject> published(String feedId, Function<Home, List<JsonObject>> part) {
        List<JsonObject> items = new ArrayList<>(part.apply(home(null)));
        items.addAll(part.apply(home(feedId)));
        return items;
    }

    /** {feedIds: comma-joined} → the identities of those that are the user's cards, in that order. */
    private synchronized Object roles(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = server.users.session(call).userId;
        List<String> own = server.cards.feedIds(userId);
        JsonArray identities = new JsonArray();
        String asked = call.text("feedIds");
        if (asked == null) {
            return identities;
        }
        for (String feedId : asked.split(",")) {
            feedId = feedId.trim();
            JsonObject card = own.contains(feedId) ? server.cards.card(feedId) : null;
            if (card == null) {
                continue;
            }
            Home home = home(feedId);
            JsonObject identity = new JsonObject();
            identity.addProperty("feedId", feedId);
            identity.add("name", card.get("title"));
            identity.addProperty("userType", home.userType);
            identity.addProperty("usId", userId);
            identity.addProperty("param", "feedId=" + feedId + "&userType=" + home.userType);
            identities.add(identity);
        }
        return identities;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        return array;
    }

    private static JsonObject section(List<JsonObject> items, String moreUrl) {
        JsonObject section = new JsonObject();
        section.add("list", array(items));
        if (moreUrl != null) {
            JsonObject more = new JsonObject();
            more.addProperty("url", moreUrl);
            section.add("more", more);
        }
        return section;
    }

    /** {feedId, userType, usId} → the home data of the identity of the card, one of the user's. */
    private synchronized Object all(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = server.users.session(call).userId;
        String feedId = call.require("feedId");
        if (!server.cards.feedIds(userId).contains(feedId)) {
            throw new BackendServer.ApiException(NOT_YOUR_CARD, "not your card");
        }
        Home home = home(feedId);
        JsonObject data = new JsonObject();
        data.add("banner", array(published(feedId, h -> h.banners)));
        data.add("app", array(apps(feedId)));
        data.add("announcement", array(published(feedId, h -> h.announcements)));
        data.add("group", section(groups(feedId), null));
        data.add("topic", section(published(feedId, h -> h.topics), PORTAL + "/topic/list?feedId=" + feedId));
        data.add("activity", section(published(feedId, h -> h.activities), PORTAL + "/activity/list?feedId=" + feedId));
        return data;
    }

    /** {mobile, userId} → whether the phone number is that user's. */
    private synchronized Object portalLogin(BackendServer.Call call) throws BackendServer.ApiException {
        String mobile = call.require("mobile");
        String userId = call.require("userId");
        UserEndpoints.Account account = server.users.account(mobile);
        return account != null && account.userId.equals(userId);
    }

    private static Object types() {
        JsonArray list = new JsonArray();
        for (String[] type : TYPES) {
            JsonObject item = new JsonObject();
            item.addProperty("typeCode", type[0]);
            item.addProperty("name", type[1]);
            list.add(item);
        }
        return list;
    }

    /**
     * {data: JSON of {q, fq, distanceField, start, rows}} → {docs, numFound}. q holds the keyword in
     * double quotes; the distance field "geodist(latitudeLongitude,LAT,LNG)" gives the position the
     * distances (in metres) are taken from, without it the places keep their order and have no distance.
     */
    private Object openSearch(BackendServer.Call call) throws BackendServer.ApiException {
        JsonObject data = JsonParser.parseString(call.require("data")).getAsJsonObject();
        String q = text(data, "q");
        String keyword = null;
        if (q != null) {
            Matcher quoted = QUOTED.matcher(q);
            keyword = (quoted.find() ? quoted.group(1) : q).trim().toLowerCase(Locale.ROOT);
            if (keyword.isEmpty()) {
                throw new BackendServer.ApiException(NO_KEYWORD, "missing keyword");
            }
        }
        Map<String, String> filters = new HashMap<>();
        JsonElement fq = data.get("fq");
        if (fq != null && fq.isJsonArray()) {
            for (JsonElement entry : fq.getAsJsonArray()) {
                String[] parts = entry.getAsString().split("=", 2);
                if (parts.length == 2) {
                    filters.put(parts[0].trim(), parts[1].trim());
                }
            }
        }
        Double lat = null;
        Double lng = null;
        String distanceField = text(data, "distanceField");
        if (distanceField != null) {
            Matcher position = GEODIST.matcher(distanceField);
            if (position.find()) {
                lat = Double.parseDouble(position.group(1));
                lng = Double.parseDouble(position.group(2));
            }
        }
        final Map<String[], Double> distances = new HashMap<>();
        List<String[]> found = new ArrayList<>();
        for (String[] place : PLACES) {
            if (keyword != null && !place[1].toLowerCase(Locale.ROOT).contains(keyword)
                    && !place[2].toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (filters.containsKey("typeCode") && !filters.get("typeCode").equals(place[3])) {
                continue;
            }
            if (filters.containsKey("adcode") && !filters.get("adcode").equals(place[4])) {
                continue;
            }
            distances.put(place, lat == null ? 0 : distance(lat, lng, Double.parseDouble(place[5]), Double.parseDouble(place[6])));
            found.add(place);
        }
        if (lat != null) {
            found.sort(Comparator.comparing(distances::get));
        }
        int start = number(text(data, "start"), 0);
        int rows = number(text(data, "rows"), 10);
        int from = Math.min(Math.max(start, 0), found.size());
        int to = Math.min(from + Math.max(rows, 0), found.size());
        JsonArray docs = new JsonArray();
        for (String[] place : found.subList(from, to)) {
            JsonObject doc = new JsonObject();
            doc.addProperty("id", place[0]);
            doc.addProperty("uid", place[0]);
            doc.addProperty("name", place[1]);
            doc.addProperty("address", place[2]);
            doc.addProperty("typeCode", place[3]);
            if (lat != null) {
                doc.addProperty("distance", Math.round(distances.get(place)));
            }
            doc.addProperty("latitudeLongitude", place[5] + "," + place[6]);
            doc.addProperty("viewType", 0);
            docs.add(doc);
        }
        JsonObject out = new JsonObject();
        out.add("docs", docs);
        out.addProperty("numFound", found.size());
        return out;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static int number(String text, int otherwise) {
        return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text.trim());
    }

    /** @return the distance in metres between two points given in degrees */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
