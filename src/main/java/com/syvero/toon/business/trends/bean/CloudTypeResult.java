package com.syvero.toon.business.trends.bean;

/**
 * Which cloud trend images are uploaded to: cloudType 1 is Qiniu, any other value the own cloud;
 * null when the server gives none.
 */
public class CloudTypeResult {

    private Integer cloudType;

    public Integer getCloudType() {
        return cloudType;
    }
}
