package com.syvero.toon.business.trends.bean;

/**
 * Location attached to a new trend: the address text and its coordinates.
 */
public class TrendsLocation {

    private String address;
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
