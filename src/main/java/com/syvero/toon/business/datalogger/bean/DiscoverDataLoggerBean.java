package com.syvero.toon.business.datalogger.bean;

/**
 * Position logged when the discovery tab is shown: latitude and longitude as text.
 */
public class DiscoverDataLoggerBean {

    private String lat;
    private String lng;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
