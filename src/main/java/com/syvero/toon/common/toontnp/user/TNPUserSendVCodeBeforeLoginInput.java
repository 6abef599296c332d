package com.syvero.toon.common.toontnp.user;

/**
 * Input for sending a verification code before login; retry counts the resends.
 */
public class TNPUserSendVCodeBeforeLoginInput {
    private String mobile;

    private String teleCode;

    private String retry;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }
}
