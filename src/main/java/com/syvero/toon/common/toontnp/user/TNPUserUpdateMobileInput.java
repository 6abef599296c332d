package com.syvero.toon.common.toontnp.user;

/**
 * Input for changing the user's mobile number: the new number, its country code and the
 * verification code sent to it.
 */
public class TNPUserUpdateMobileInput {
    private String userId;

    private String mobile;

    private String teleCode;

    private String mobileVerfiyCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setMobileVerfiyCode(String mobileVerfiyCode) {
        this.mobileVerfiyCode = mobileVerfiyCode;
    }
}
