package com.syvero.toon.business.homepageround.bean;

/**
 * The "more" link of a home page section: the page url and the app it opens in.
 */
public class JYHomePageMoreBean {

    private String url;
    private String appId;

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }
}
