package com.syvero.toon.business.discovery.bean;

/**
 * One teacher of the discovery page (section "fxms"): name and picture; a click opens
 * redirectTarget in app appId.
 */
public class DiscoveryTeacherBean {

    private String appId;
    private String redirectTarget;
    private String name;
    private String picUrl;

    public String getAppId() {
        return appId;
    }

    public String getRedirectTarget() {
        return redirectTarget;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
