package com.syvero.toon.message.notification.provider;

import android.content.Context;

/**
 * Notice accounts: their list and their pages.
 */
public interface INotificationProvider {

    /**
     * Loads the notice apps and their catalogs (the "getMsgCategory" task run after login).
     */
    void getAppListInfo();

    /**
     * Opens the page of the notice account of the session.
     */
    void openCatalogShellBySessionId(Context context, String sessionId, String catalogId, String appId);
}
