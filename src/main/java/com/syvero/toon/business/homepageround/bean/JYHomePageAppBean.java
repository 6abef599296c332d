package com.syvero.toon.business.homepageround.bean;

/**
 * One app icon of the JY home page. type "native" opens a screen of this app, any other type the
 * page url in app appId; model "group" marks the groups entry.
 */
public class JYHomePageAppBean {

    private String title;
    private String img;
    private String type;
    private String model;
    private String url;
    private String appId;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getModel() {
        return model;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }
}
