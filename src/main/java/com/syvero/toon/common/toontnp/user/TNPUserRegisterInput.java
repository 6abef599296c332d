/*
 * Gathers the mobile number, password, device token and teleCode for a registration request; each
 * is set through its own setter, and the class exposes no getters.
 */
package com.syvero.toon.common.toontnp.user;

/**
 * Input for registering a mobile number with a password.
 */
public class TNPUserRegisterInput {
    private String mobile;

    private String password;

    private String deviceToken;

    private String teleCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }
}
