package com.syvero.toon.business.toonpay.bean;

/**
 * Identity check for recovering the trade password: name, ID number and the SMS code.
 */
public class TNPAuthAccountInput {

    private String userId;
    private String userName;
    private String idNo;
    private String verifyCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
