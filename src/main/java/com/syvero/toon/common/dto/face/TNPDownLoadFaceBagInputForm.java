package com.syvero.toon.common.dto.face;

/**
 * Download of a face bag for a user; isDownloadZip "1" fetches the zip, any other value only
 * records the download.
 */
public class TNPDownLoadFaceBagInputForm {

    private String userId;
    private String faceBagId;
    private String isDownloadZip;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFaceBagId() {
        return faceBagId;
    }

    public void setFaceBagId(String faceBagId) {
        this.faceBagId = faceBagId;
    }

    public void setIsDownloadZip(String isDownloadZip) {
        this.isDownloadZip = isDownloadZip;
    }
}
