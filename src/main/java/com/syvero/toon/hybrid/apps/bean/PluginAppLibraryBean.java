/*
 * Carries the settings-page context for one library app between screens: the app entry itself, the
 * company, feed and card-feed ids, the page and back titles, the entry source and an admin
 * account. It has no logic beyond getters and setters, so every value is whatever the last setter
 * call stored.
 */
package com.syvero.toon.hybrid.apps.bean;

public class PluginAppLibraryBean {
    private AppLibraryBean appBean;
    private String comId;
    private String feedId;
    private String cardFeedId;
    /**
     * Starts as a fixed non-empty title, so getTitle returns it until setTitle replaces it, even
     * with null.
     */
    private String title = "设置";
    /**
     * Starts as an empty string rather than null, so callers can read it before setBackTitle is
     * ever called.
     */
    private String backTitle = "";
    private String source;
    private String adminAccount;

    public AppLibraryBean getAppBean() {
        return appBean;
    }

    public void setAppBean(AppLibraryBean appBean) {
        this.appBean = appBean;
    }

    public String getAdminAccount() {
        return adminAccount;
    }

    public void setAdminAccount(String adminAccount) {
        this.adminAccount = adminAccount;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackTitle() {
        return backTitle;
    }

    public void setBackTitle(String backTitle) {
        this.backTitle = backTitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }
}
