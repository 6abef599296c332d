package com.syvero.toon.common.dto.face;

/**
 * One of the user's face bags: its id, its status (1 to be downloaded) and its detail.
 */
public class TNPGetFaceBagListOutputForm {

    private String faceBagId;
    private int status;
    private TNPFaceDetailOutputForm faceBagResult;

    public String getFaceBagId() {
        return faceBagId;
    }

    public int getStatus() {
        return status;
    }

    public TNPFaceDetailOutputForm getFaceBagResult() {
        return faceBagResult;
    }
}
