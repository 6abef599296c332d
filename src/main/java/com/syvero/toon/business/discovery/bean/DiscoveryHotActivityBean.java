package com.syvero.toon.business.discovery.bean;

/**
 * One activity of the discovery page (section "fxhd"): name, picture, date and place, and the page
 * a click opens.
 */
public class DiscoveryHotActivityBean {

    private String name;
    private String picUrl;
    private String actDate;
    private String actPlace;
    private String appId;
    private String redirectTarget;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getActDate() {
        return actDate;
    }

    public String getActPlace() {
        return actPlace;
    }

    public String getAppId() {
        return appId;
    }

    public String getRedirectTarget() {
        return redirectTarget;
    }
}
