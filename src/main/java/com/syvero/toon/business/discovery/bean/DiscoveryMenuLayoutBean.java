package com.syvero.toon.business.discovery.bean;

/**
 * One dynamic menu entry of the discovery page; appId names the app it opens and redirectTarget
 * the page of that app.
 */
public class DiscoveryMenuLayoutBean {

    private String appId;
    private String redirectTarget;

    public String getAppId() {
        return appId;
    }

    public String getRedirectTarget() {
        return redirectTarget;
    }
}
