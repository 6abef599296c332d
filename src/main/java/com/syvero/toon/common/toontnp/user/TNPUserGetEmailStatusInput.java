package com.syvero.toon.common.toontnp.user;

/**
 * Input for asking the state of the user's email address.
 */
public class TNPUserGetEmailStatusInput {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
