/*
 * Holds one card app as four read-only fields. appId is 0 and the three texts are null whenever no
 * value was ever assigned.
 */
package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * One app shown on a card.
 */
public class TNPToonAppOutput implements Serializable {

    private long appId;

    private String title;

    private String icon;

    private String url;

    public long getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
