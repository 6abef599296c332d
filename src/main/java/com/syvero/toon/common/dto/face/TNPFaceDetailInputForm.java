package com.syvero.toon.common.dto.face;

/**
 * Request for the detail of one face bag.
 */
public class TNPFaceDetailInputForm {

    private String userId;
    private long faceBagId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFaceBagId(long faceBagId) {
        this.faceBagId = faceBagId;
    }
}
