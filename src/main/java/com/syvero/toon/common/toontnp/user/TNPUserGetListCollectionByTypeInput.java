package com.syvero.toon.common.toontnp.user;

/**
 * Input for listing the user's collection by type (old collection list); an empty objectType
 * lists every kind.
 */
public class TNPUserGetListCollectionByTypeInput {
    private String objectType;

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
}
