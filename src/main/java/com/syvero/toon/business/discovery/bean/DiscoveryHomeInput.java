package com.syvero.toon.business.discovery.bean;

/**
 * Request for the discovery page; updateTime is the time of the data already held, "0" for none.
 */
public class DiscoveryHomeInput {

    private String updateTime;

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
