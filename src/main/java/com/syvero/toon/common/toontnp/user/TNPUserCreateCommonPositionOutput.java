package com.syvero.toon.common.toontnp.user;

/**
 * Answer to adding one of the user's common positions: the id it was given.
 */
public class TNPUserCreateCommonPositionOutput {
    private String commonLocationId;

    public String getCommonLocationId() {
        return commonLocationId;
    }
}
