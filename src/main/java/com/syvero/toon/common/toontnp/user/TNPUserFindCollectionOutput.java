package com.syvero.toon.common.toontnp.user;

/**
 * Answer to asking whether an object is in the user's collection.
 */
public class TNPUserFindCollectionOutput {
    private boolean collected;

    public boolean isCollected() {
        return collected;
    }
}
