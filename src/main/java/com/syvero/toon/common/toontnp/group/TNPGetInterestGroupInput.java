package com.syvero.toon.common.toontnp.group;

/**
 * Request for one page of interest groups: recommended ones (type "1") or those around a location
 * (type "2", location "latitude,longitude"). Offset and page size are sent as strings.
 */
public class TNPGetInterestGroupInput {

    private String type;
    private String offset;
    private String pageSize;
    private String location;

    public void setType(String type) {
        this.type = type;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
