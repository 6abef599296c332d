package com.syvero.toon.common.toontnp.user;

/**
 * One user id found for a mobile number by the setting provider.
 */
public class TNPUserGetUserIdByMobileOutput {
    private String mobile;

    private String userId;

    public String getMobile() {
        return mobile;
    }

    public String getUserId() {
        return userId;
    }
}
