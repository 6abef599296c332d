package com.syvero.toon.common.dto.face;

/**
 * Removal of a face bag from a user's own face bags.
 */
public class TNPRemoveMyFaceBagInputForm {

    private String userId;
    private String faceBagId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFaceBagId(String faceBagId) {
        this.faceBagId = faceBagId;
    }
}
