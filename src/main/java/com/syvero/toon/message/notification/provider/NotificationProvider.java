package com.syvero.toon.message.notification.provider;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvotec.tnim.http.BizCallback;
import com.syvero.toon.common.toontnp.notice.TNPNotificationAppInfo;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.message.notification.activity.NoticeCatalogShellActivity;
import com.syvero.toon.user.login.util.BackgroundTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice accounts: loads the list of notice apps from the backend into the NoticeCatalogProvider,
 * and opens the page of a notice session.
 */
public class NotificationProvider implements INotificationProvider {

    @Override
    public void getAppListInfo() {
        TNPChatService.obtainAppInfoList(new BizCallback() {
            @Override
            public void onCallSuccess(String content) {
                List<TNPNotificationAppInfo> apps = new ArrayList<>();
                JsonObject body = JsonParser.parseString(content).getAsJsonObject();
                JsonElement data = body.get("data");
                if (data != null && data.isJsonArray()) {
                    Gson gson = new Gson();
                    for (JsonElement app : data.getAsJsonArray()) {
                        apps.add(gson.fromJson(app, TNPNotificationAppInfo.class));
                    }
                }
                new NoticeCatalogProvider().saveAppList(apps);
                BackgroundTasks.notification("getMsgCategory", true);
            }

            @Override
            public void onCallFailed(int code, String errStr) {
                BackgroundTasks.notification("getMsgCategory", false);
            }
        });
    }

    /**
     * Opens the notices of the session. The catalog comes from the session's app where it is
     * known, else from catalogId; appId is the card of the user the notices went to.
     */
    @Override
    public void openCatalogShellBySessionId(Context context, String sessionId, String catalogId, String appId) {
        Intent intent = new Intent(context, NoticeCatalogShellActivity.class);
        intent.putExtra(NoticeCatalogShellActivity.EXTRA_SESSION_ID, sessionId);
        intent.putExtra(NoticeCatalogShellActivity.EXTRA_CATALOG_ID, catalogId);
        intent.putExtra(NoticeCatalogShellActivity.EXTRA_MY_FEED_ID, appId);
        context.startActivity(intent);
    }
}
