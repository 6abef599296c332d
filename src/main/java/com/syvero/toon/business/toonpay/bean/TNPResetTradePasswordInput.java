package com.syvero.toon.business.toonpay.bean;

/**
 * A new trade password set with the authKey of a passed identity check.
 */
public class TNPResetTradePasswordInput {

    private String userId;
    private String userType;
    private String authKey;
    private String passWord;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
