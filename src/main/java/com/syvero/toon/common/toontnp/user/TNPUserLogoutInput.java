/*
 * Holds the user id and session token for a logout request; both are filled only through setters.
 */
package com.syvero.toon.common.toontnp.user;

/**
 * Input for logging the user out.
 */
public class TNPUserLogoutInput {
    private String userId;

    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
