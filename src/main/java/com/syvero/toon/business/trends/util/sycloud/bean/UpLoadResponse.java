package com.syvero.toon.business.trends.util.sycloud.bean;

/**
 * Answer to one file upload to the own cloud: code is empty on success, filePath names the local
 * file sent and pubUrl its public address.
 */
public class UpLoadResponse {

    private String code;
    private String filePath;
    private String pubUrl;

    public UpLoadResponse(String code, String filePath, String pubUrl) {
        this.code = code;
        this.filePath = filePath;
        this.pubUrl = pubUrl;
    }

    public String getCode() {
        return code;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPubUrl() {
        return pubUrl;
    }
}
