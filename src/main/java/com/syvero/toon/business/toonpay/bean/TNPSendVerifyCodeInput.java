package com.syvero.toon.business.toonpay.bean;

/**
 * Request for an SMS code to the wallet's phone, for recovering the trade password.
 */
public class TNPSendVerifyCodeInput {

    private String userId;
    private String mobile;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
