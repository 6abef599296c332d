package com.syvero.toon.common.toontnp.notice;

/**
 * The app information behind a notification session, as handed out by
 * INoticeCatalogProvider.getAppInfo(sessionId): the app, the session its notices come from, their
 * catalog, the app's title and icon, the number of menu buttons of its page and whether it
 * answers by itself (an auto-reply session, 1).
 */
public class TNPNotificationAppInfo {

    private String appId;
    private String sessionId;
    private int catalogId;
    private String appTitle;
    private String appIcon;
    private int btnNumber;
    private int autoReply;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getBtnNumber() {
        return btnNumber;
    }

    public void setBtnNumber(int btnNumber) {
        this.btnNumber = btnNumber;
    }

    public int getAutoReply() {
        return autoReply;
    }

    public void setAutoReply(int autoReply) {
        this.autoReply = autoReply;
    }
}
