package com.syvero.toon.common.toontnp.user;

/**
 * Input for changing the user's email address.
 */
public class TNPUserUpdateEmailInput {
    private String userId;

    private String email;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
