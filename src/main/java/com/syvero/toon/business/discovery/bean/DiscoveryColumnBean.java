package com.syvero.toon.business.discovery.bean;

/**
 * One entry of the discovery page's column menu (section "fxlm"): its name and icon; a tap opens
 * it as a dynamic menu entry.
 */
public class DiscoveryColumnBean extends DiscoveryMenuLayoutBean {

    private String name;
    private String picUrl;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
