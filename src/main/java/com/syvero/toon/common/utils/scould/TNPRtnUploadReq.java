package com.syvero.toon.common.utils.scould;

/**
 * Answer to a file upload; pubUrl is the file's public URL.
 */
public class TNPRtnUploadReq {

    private String pubUrl;

    public String getPubUrl() {
        return pubUrl;
    }
}
