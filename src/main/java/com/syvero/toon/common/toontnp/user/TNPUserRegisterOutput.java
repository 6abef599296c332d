package com.syvero.toon.common.toontnp.user;

/**
 * Answer to a registration or a verification: the user id and token of the new session.
 */
public class TNPUserRegisterOutput {
    private String userId;

    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
