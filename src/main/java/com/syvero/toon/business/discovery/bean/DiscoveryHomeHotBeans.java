package com.syvero.toon.business.discovery.bean;

/**
 * One recommended entry of the discovery page (section "fxtj"): its name and picture; a tap opens
 * it as a dynamic menu entry.
 */
public class DiscoveryHomeHotBeans extends DiscoveryMenuLayoutBean {

    private String name;
    private String picUrl;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
