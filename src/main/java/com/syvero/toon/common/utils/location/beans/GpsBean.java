/*
 * Mutable holder for one location fix. ToonLocationUtil sets its coordinates when it is made and
 * may fill the city later from a background geocoding task. adCode has no setter and is never
 * assigned here, so getAdCode returns null.
 */
package com.syvero.toon.common.utils.location.beans;

/**
 * A location fix: coordinates, city name and area code (adCode).
 */
public class GpsBean {

    private double latitude;
    private double longitude;
    private String city;
    private String adCode;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
