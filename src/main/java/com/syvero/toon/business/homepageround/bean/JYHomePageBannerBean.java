package com.syvero.toon.business.homepageround.bean;

/**
 * One banner of the JY home page: image, and the page (url in app appId) a click opens.
 */
public class JYHomePageBannerBean {

    private String img;
    private String url;
    private String appId;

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
