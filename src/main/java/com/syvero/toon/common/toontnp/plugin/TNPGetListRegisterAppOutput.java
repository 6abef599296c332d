package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * One app registered on a card, as shown in the workbench app row. The row's "add" tile is
 * one of these carrying only a reserved app id.
 */
public class TNPGetListRegisterAppOutput implements Serializable {

    private long appId;

    private String title;

    private String icon;

    private String url;

    /**
     * "1" for an app an organization registered for all its staff; anything else for an app of
     * the card itself.
     */
    private String useScope;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getUseScope() {
        return useScope;
    }
}
