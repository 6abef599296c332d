package com.syvero.toon.common.toontnp.user;

/**
 * Input for checking the signed-in user's password on the account settings screen; the password
 * is sent encrypted as at login.
 */
public class TNPUserCheckPasswordAfterLoginInput {
    private String userId;

    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
