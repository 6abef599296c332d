package com.syvero.toon.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement's app service and deployment configuration. It knows a small catalog of web
 * apps; a card's recommended apps (its toon apps) are the default ones added when the card is
 * made (/app/addDefaultApp) until the card's removal clears them; apps are registered on cards,
 * groups and companies (by the company's id; a company's with useScope "1" reach all its staff)
 * through register(), as the app has no screen that registers one. /bound/get answers the links configured for a
 * kind of workbench page (deployType personal, organize or staff).
 */
public class AppEndpoints {

    /** One app of the catalog. */
    static final class App {
        final long appId;
        final String title;

        App(long appId, String title) {
            this.appId = appId;
            this.title = title;
        }

        String url() {
            return "http://app.app.example/page/" + appId + "/index.html";
        }
    }

    /** One app registered on an owner (card, group or company). */
    static final class Registration {
        final long appId;
        final String useScope;

        Registration(long appId, String useScope) {
            this.appId = appId;
            this.useScope = useScope;
        }
    }

    private static final Map<Long, App> CATALOG = new LinkedHashMap<>();

    /** the apps every new card gets */
    static final List<Long> DEFAULT_APPS = Arrays.asList(1001L, 1002L, 1003L);

    /** the links configured for each kind of workbench page */
    private static final Map<String, List<App>> BOUND = new LinkedHashMap<>();

    static {
        for (App app : new App[]{new App(1001, "日程"), new App(1002, "记事本"), new App(1003, "投票"),
                new App(1004, "打卡"), new App(1005, "审批"), new App(1006, "相册")}) {
            CATALOG.put(app.appId, app);
        }
        BOUND.put("personal", Arrays.asList(new App(2001, "成绩查询")));
        BOUND.put("organize", Arrays.asList(new App(2002, "通知公告")));
        BOUND.put("staff", Arrays.asList(new App(2003, "考勤统计")));
    }

    private final BackendServer server;
    private final Map<String, List<Long>> toonApps = new LinkedHashMap<>();
    private final Map<String, List<Registration>> registered = new LinkedHashMap<>();

    AppEndpoints(BackendServer server) {
        this.server = server;
        server.route("/app/getListRegisteredApp", this::listRegistered);
        server.route("/app/getListCompanyStaffRegisteredApp", this::listStaffRegistered);
        server.route("/app/getListToonApp", this::listToonApps);
        server.route("/app/addDefaultApp", this::addDefaultApps);
        server.route("/app/removeToonAppByFeedId", this::removeToonApps);
        server.route("/app/removeRecommendByFeedId", this::removeToonApps);
        server.route("/bound/get", this::bound);
    }

    /**
     * Registers an app of the catalog on a card, group or company, with ownerId null on the portal's
     * home of every identity; useScope "1" makes a company's app reach all its staff.
     */
    public synchronized void register(String ownerId, long appId, String useScope) {
        if (!CATALOG.containsKey(appId)) {
            throw new IllegalArgumentException("no app " + appId);
        }
        List<Registration> apps = registered.get(ownerId);
        if (apps == null) {
            apps = new ArrayList<>();
            registered.put(ownerId, apps);
        }
        apps.add(new Registration(appId, useScope));
    }

    /** @return the apps registered on the card, group or company: appId, title, icon, url, useScope */
    public synchronized List<JsonObject> registeredOn(String ownerId) {
        List<JsonObject> apps = new ArrayList<>();
        if (registered.containsKey(ownerId)) {
            for (Registration app : registered.get(ownerId)) {
                apps.add(describe(app));
            }
        }
        return apps;
    }

    private static JsonObject describe(App app) {
        JsonObject out = new JsonObject();
        out.addProperty("appId", app.appId);
        out.addProperty("title", app.title);
        out.addProperty("icon", "");
        out.addProperty("url", app.url());
        return out;
    }

    private JsonObject describe(Registration registration) {
        JsonObject out = describe(CATALOG.get(registration.appId));
        out.addProperty("useScope", registration.useScope);
        return out;
    }

    /**
     * {feedId, orgId} → the apps registered on that card or group, then, for a company card, those
     * registered on its company (orgId, the company's id).
     */
    private synchronized Object listRegistered(BackendServer.Call call) throws BackendServer.ApiException {
        server.users.session(call);
        JsonArray out = new JsonArray();
        for (String owner : new String[]{call.require("feedId"), call.text("orgId")}) {
            if (owner != null) {
                for (JsonObject app : registeredOn(owner)) {
                    out.add(app);
                }
            }
        }
        return out;
    }

    /**
     * {companyId, staffFeedId, pageNum, pageSize} → the company's apps for all staff, then the
     * staff card's own, one page of them.
     */
    private synchronized Object listStaffRegistered(BackendServer.Call call) throws BackendServer.ApiException {
        server.users.session(call);
        List<Registration> apps = new ArrayList<>();
        List<Registration> company = registered.get(call.text("companyId"));
        if (company != null) {
            for (Registration app : company) {
                if ("1".equals(app.useScope)) {
                    apps.add(app);
                }
            }
        }
        List<Registration> own = registered.get(call.require("staffFeedId"));
        if (own != null) {
            apps.addAll(own);
        }
        int page = number(call.text("pageNum"), 1);
        int size = number(call.text("pageSize"), apps.size());
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < apps.size() && i < page * size; i++) {
            out.add(describe(apps.get(i)));
        }
        return out;
    }

    /** {feedId} → {list: the card's recommended apps}. */
    private synchronized Object listToonApps(BackendServer.Call call) throws BackendServer.ApiException {
        server.users.session(call);
        JsonArray list = new JsonArray();
        List<Long> apps = toonApps.get(call.require("feedId"));
        if (apps != null) {
            for (Long appId : apps) {
                list.add(describe(CATALOG.get(appId)));
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** {feedId} → how many default apps the card got that it did not have. */
    private synchronized Object addDefaultApps(BackendServer.Call call) throws BackendServer.ApiException {
        server.users.session(call);
        String feedId = call.require("feedId");
        List<Long> apps = toonApps.get(feedId);
        if (apps == null) {
            apps = new ArrayList<>();
            toonApps.put(feedId, apps);
        }
        int added = 0;
        for (Long appId : DEFAULT_APPS) {
            if (!apps.contains(appId)) {
                apps.add(appId);
                added++;
            }
        }
        return added;
    }

    /** {feedId} → the card's recommended apps are gone. */
    private synchronized Object removeToonApps(BackendServer.Call call) throws BackendServer.ApiException {
        server.users.session(call);
        toonApps.remove(call.require("feedId"));
        return null;
    }

    /** {feedId, deployType} → the links configured for that kind of workbench page. */
    private Object bound(BackendServer.Call call) throws BackendServer.ApiException {
        server.users.session(call);
        call.require("feedId");
        JsonArray out = new JsonArray();
        List<App> links = BOUND.get(call.text("deployType"));
        if (links != null) {
            for (App link : links) {
                JsonObject item = new JsonObject();
                item.addProperty("appId", String.valueOf(link.appId));
                item.addProperty("title", link.title);
                item.addProperty("url", link.url());
                item.addProperty("img", "");
                out.add(item);
            }
        }
        return out;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
