package com.syvero.toon.business.homepageround.bean;

/**
 * One announcement of the JY home page: title and tag, and the page (url in app appId) a click
 * opens.
 */
public class JYHomePageAnnouncementBean {

    private String title;
    private String tag;
    private String url;
    private String appId;

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }
}
