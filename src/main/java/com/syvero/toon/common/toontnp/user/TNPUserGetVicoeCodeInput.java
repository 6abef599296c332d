package com.syvero.toon.common.toontnp.user;

/**
 * Input for requesting a verification code by voice call.
 */
public class TNPUserGetVicoeCodeInput {
    private String mobile;

    private String teleCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }
}
