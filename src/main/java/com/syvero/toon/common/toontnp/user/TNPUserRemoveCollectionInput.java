package com.syvero.toon.common.toontnp.user;

/**
 * Input for removing an object (objectId) from the user's collection.
 */
public class TNPUserRemoveCollectionInput {
    private String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
