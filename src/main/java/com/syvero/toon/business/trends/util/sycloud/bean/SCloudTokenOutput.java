package com.syvero.toon.business.trends.util.sycloud.bean;

/**
 * Upload token of the own cloud: the upload address and the token sent with each file.
 */
public class SCloudTokenOutput {

    private String scloudUrl;
    private String stoken;

    public String getScloudUrl() {
        return scloudUrl;
    }

    public String getStoken() {
        return stoken;
    }
}
