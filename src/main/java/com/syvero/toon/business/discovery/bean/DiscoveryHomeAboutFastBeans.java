package com.syvero.toon.business.discovery.bean;

/**
 * One news flash on the discovery page (section "fxky"): picture, tag and name.
 */
public class DiscoveryHomeAboutFastBeans {

    private String picUrl;
    private String tag;
    private String name;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }
}
