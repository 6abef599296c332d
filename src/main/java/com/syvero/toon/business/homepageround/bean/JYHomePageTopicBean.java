package com.syvero.toon.business.homepageround.bean;

/**
 * One topic of the JY home page: title, and the page (url in app appId) a click opens.
 */
public class JYHomePageTopicBean {

    private String title;
    private String url;
    private String appId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
