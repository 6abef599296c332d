package com.syvero.toon.common.toontnp.user;

/**
 * Input for checking a password before login: the mobile number, its country code and the
 * encrypted password, which travels in the mobileVerfiyCode field.
 */
public class TNPUserCheckPasswordBeforeLoginInput {
    private String mobile;

    private String teleCode;

    private String mobileVerfiyCode;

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
