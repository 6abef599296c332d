package com.syvero.toon.common.dto.face;

/**
 * One face bag recommended in the face shop; isDownload is 1 when the bag is among the user's own
 * bags, 2 otherwise.
 */
public class TNPFaceShopOutputForm {

    private long faceBagId;
    private String name;
    private String intro;
    private String picUrl;
    private int isDownload;

    public long getFaceBagId() {
        return faceBagId;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getIsDownload() {
        return isDownload;
    }
}
