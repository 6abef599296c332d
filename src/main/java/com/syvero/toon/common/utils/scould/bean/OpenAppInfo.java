package com.syvero.toon.common.utils.scould.bean;

import java.io.Serializable;

/**
 * What an app page is opened with: the viewing card (feedId) and the card viewed
 * (beVisitFeedId), the app (appId, nameSpace) and page url, extra parameters in entity (a map
 * handed to the page when hasExtraParams is set), the back button's label (backTitle), where the
 * open comes from (source, aspect, visitType), the request code, and for store apps their store
 * id and version. Callers set the public fields directly or pass them through a constructor.
 */
public class OpenAppInfo implements Serializable {

    public String feedId;
    public String beVisitFeedId;
    public String source;
    public String nameSpace;
    public String url;
    public Serializable entity;
    public String backTitle;
    public boolean hasExtraParams;
    public int requestCode;
    public String storeId;
    public String version;
    public String appId;
    public String aspect;
    public int visitType;

    public OpenAppInfo() {
    }

    public OpenAppInfo(String feedId, String beVisitFeedId, String nameSpace, String url,
                       Serializable entity, String backTitle, boolean hasExtraParams) {
        this.feedId = feedId;
        this.beVisitFeedId = beVisitFeedId;
        this.nameSpace = nameSpace;
        this.url = url;
        this.entity = entity;
        this.backTitle = backTitle;
        this.hasExtraParams = hasExtraParams;
    }

    public OpenAppInfo(String feedId, String beVisitFeedId, String source, String nameSpace, String url,
                       Serializable entity, String backTitle, boolean hasExtraParams, int requestCode) {
        this(feedId, beVisitFeedId, nameSpace, url, entity, backTitle, hasExtraParams);
        this.source = source;
        this.requestCode = requestCode;
    }

    public OpenAppInfo(String feedId, String beVisitFeedId, String nameSpace, String url,
                       Serializable entity, String backTitle, boolean hasExtraParams, int requestCode,
                       String storeId, String version, String source) {
        this(feedId, beVisitFeedId, nameSpace, url, entity, backTitle, hasExtraParams);
        this.requestCode = requestCode;
        this.storeId = storeId;
        this.version = version;
        this.source = source;
    }
}
