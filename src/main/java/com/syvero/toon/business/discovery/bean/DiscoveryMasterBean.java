package com.syvero.toon.business.discovery.bean;

/**
 * One master shown on the discovery page (section "fxdr"); sex 1 is male.
 */
public class DiscoveryMasterBean {

    private String feedId;
    private String name;
    private String picUrl;
    private int sex;

    public String getFeedId() {
        return feedId;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSex() {
        return sex;
    }
}
