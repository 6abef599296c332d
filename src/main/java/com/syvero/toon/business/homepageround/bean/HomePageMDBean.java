package com.syvero.toon.business.homepageround.bean;

/**
 * Data of the operation log entry sent when a nearby place is opened: the place id.
 */
public class HomePageMDBean {

    private String dataId;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
