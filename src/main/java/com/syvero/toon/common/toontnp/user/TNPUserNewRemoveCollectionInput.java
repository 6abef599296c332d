package com.syvero.toon.common.toontnp.user;

import java.util.List;

/**
 * Input for removing entries from the user's collection, given by the feed ids of the objects.
 */
public class TNPUserNewRemoveCollectionInput {
    private List<String> objectIds;

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }
}
