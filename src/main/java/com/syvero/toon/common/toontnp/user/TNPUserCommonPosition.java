package com.syvero.toon.common.toontnp.user;

import java.io.Serializable;

/**
 * One of the user's common positions: its id, a name, the address text and the coordinate as
 * "latitude,longitude". It is passed back from the position picker as an intent extra.
 */
public class TNPUserCommonPosition implements Serializable {
    private String commonLocationId;

    private String name;

    private String locationDetail;

    private String locationCoordinate;

    public String getCommonLocationId() {
        return commonLocationId;
    }

    public void setCommonLocationId(String commonLocationId) {
        this.commonLocationId = commonLocationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }
}
