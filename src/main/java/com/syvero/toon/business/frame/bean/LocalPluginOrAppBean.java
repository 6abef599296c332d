/*
 * Holds one tile's data: app id, feed id, link, title and image url, each with a plain getter and
 * setter. FrameAppPluginAdapter reads appId to key the bubble map, title for the label and imgUrl
 * for the icon, and falls back to the local drawable when imgUrl is empty.
 */
package com.syvero.toon.business.frame.bean;

/**
 * A plugin or app tile of the workbench app row that opens a link for a feed.
 */
public class LocalPluginOrAppBean {

    private int appId;
    private String feedId;
    private String uri;
    private String title;
    private String imgUrl;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
