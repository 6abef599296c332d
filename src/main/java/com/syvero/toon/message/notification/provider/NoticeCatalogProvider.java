package com.syvero.toon.message.notification.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.toontnp.notice.TNPNotificationAppInfo;
import com.syvero.toon.core.utils.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice apps as last loaded from the backend (INotificationProvider.getAppListInfo): each
 * app's notice session, catalog, title and icon, the buttons of its page and whether it answers
 * by itself. Kept in the shared preferences file "notice_catalog".
 */
public class NoticeCatalogProvider implements INoticeCatalogProvider {

    private static final String SP_NAME = "notice_catalog";
    private static final String KEY_APP_LIST = "app_list";

    private static SharedPreferences settings() {
        return AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the apps in place of those loaded before.
     */
    public void saveAppList(List<TNPNotificationAppInfo> apps) {
        settings().edit().putString(KEY_APP_LIST, new Gson().toJson(apps == null
                ? new ArrayList<TNPNotificationAppInfo>() : apps)).apply();
    }

    /**
     * @return the apps kept, none before the first load
     */
    public List<TNPNotificationAppInfo> getAppList() {
        String json = settings().getString(KEY_APP_LIST, null);
        List<TNPNotificationAppInfo> apps = TextUtils.isEmpty(json) ? null
                : new Gson().<List<TNPNotificationAppInfo>>fromJson(json, new TypeToken<List<TNPNotificationAppInfo>>() {
                }.getType());
        return apps == null ? new ArrayList<TNPNotificationAppInfo>() : apps;
    }

    @Override
    public List<Integer> getCatalogIds() {
        List<Integer> ids = new ArrayList<>();
        for (TNPNotificationAppInfo app : getAppList()) {
            if (!ids.contains(app.getCatalogId())) {
                ids.add(app.getCatalogId());
            }
        }
        return ids;
    }

    @Override
    public int getBtnNumberBySessionId(String sessionId) {
        TNPNotificationAppInfo app = getAppInfo(sessionId);
        return app == null ? 0 : app.getBtnNumber();
    }

    @Override
    public boolean isAutoReplyBySessionId(String sessionId) {
        TNPNotificationAppInfo app = getAppInfo(sessionId);
        return app != null && app.getAutoReply() == 1;
    }

    @Override
    public TNPNotificationAppInfo getAppInfo(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        for (TNPNotificationAppInfo app : getAppList()) {
            if (TextUtils.equals(sessionId, app.getSessionId())) {
                return app;
            }
        }
        return null;
    }
}
