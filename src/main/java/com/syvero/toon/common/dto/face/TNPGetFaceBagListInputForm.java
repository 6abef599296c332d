package com.syvero.toon.common.dto.face;

/**
 * Request for a user's own face bags; version is the version of the list held, "0" for none.
 */
public class TNPGetFaceBagListInputForm {

    private String userId;
    private String version;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
