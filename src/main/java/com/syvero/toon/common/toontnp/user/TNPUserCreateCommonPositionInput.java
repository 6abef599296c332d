package com.syvero.toon.common.toontnp.user;

/**
 * Input for adding or editing one of the user's common positions: commonLocationId names the
 * position edited and is empty when one is added.
 */
public class TNPUserCreateCommonPositionInput {
    private String commonLocationId;

    private String name;

    private String locationDetail;

    private String locationCoordinate;

    public void setCommonLocationId(String commonLocationId) {
        this.commonLocationId = commonLocationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }
}
