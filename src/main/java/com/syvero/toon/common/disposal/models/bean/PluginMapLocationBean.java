/*
 * Carries a picked place between screens as a Serializable value, and the getters return what the
 * setters stored without any check.
 */
package com.syvero.toon.common.disposal.models.bean;

import java.io.Serializable;

/**
 * A place picked on the map screen: its address text and coordinates.
 */
public class PluginMapLocationBean implements Serializable {

    private String location;
    /**
     * These are primitive doubles, so an unset coordinate reads as 0.0 and not null, and 0 cannot
     * tell "not set" apart from a real coordinate.
     */
    private double latitude;
    private double longitude;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
