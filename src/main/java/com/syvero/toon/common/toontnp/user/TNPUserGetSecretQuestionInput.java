package com.syvero.toon.common.toontnp.user;

/**
 * Input for fetching the security questions of the account with this mobile number.
 */
public class TNPUserGetSecretQuestionInput {
    private String mobile;

    private String teleCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }
}
