package com.syvero.toon.business.discovery.bean;

/**
 * One banner of the discovery page (section "fxgg"): its picture; a click opens redirectTarget in
 * app appId.
 */
public class DiscoveryHomeBannerBean {

    private String appId;
    private String redirectTarget;
    private String picUrl;

    public String getAppId() {
        return appId;
    }

    public String getRedirectTarget() {
        return redirectTarget;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
