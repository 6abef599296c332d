package com.syvero.toon.business.homepageround.bean;

/**
 * One activity of the JY home page: title and image, and the page (url in app appId) a click opens.
 */
public class JYHomePageActivityBean {

    private String title;
    private String img;
    private String url;
    private String appId;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }
}
