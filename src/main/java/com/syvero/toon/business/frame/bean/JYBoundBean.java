package com.syvero.toon.business.frame.bean;

/**
 * One item bound to a card (answer of /bound/get): app id as text, link, image and title.
 */
public class JYBoundBean {

    private String appId;
    private String url;
    private String img;
    private String title;

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
