package com.syvero.toon.business.discovery.bean;

/**
 * One service offered on the discovery page (section "fxfw"): name, picture, original and
 * discounted price, and the page a click opens.
 */
public class DiscoveryServiceBean {

    private String name;
    private String picUrl;
    private String price;
    private String favorablePrice;
    private String appId;
    private String redirectTarget;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public String getAppId() {
        return appId;
    }

    public String getRedirectTarget() {
        return redirectTarget;
    }
}
