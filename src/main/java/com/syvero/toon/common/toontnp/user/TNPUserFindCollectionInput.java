package com.syvero.toon.common.toontnp.user;

/**
 * Input for asking whether an object is in the user's collection.
 */
public class TNPUserFindCollectionInput {
    private String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
