package com.syvero.toon.business.discovery.bean;

/**
 * One section setting of the discovery page (section "fxmk"): the section code (such as "fxqz",
 * "fxfw"), its title, and the page its "more" link opens.
 */
public class DiscoveryHomeConfigsBean {

    private String code;
    private String name;
    private String appId;
    private String redirectTarget;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getRedirectTarget() {
        return redirectTarget;
    }
}
