package com.syvero.toon.common.disposal.models.bean;

import java.io.Serializable;

/**
 * One picked or uploaded image: its local path and, once uploaded, its public URL.
 */
public class ImageUrlBean implements Serializable {

    private String locationUrl;
    private String httpUrl;

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}
