package com.syvero.toon.business.toonpay.bean;

/**
 * The first trade password of a wallet.
 */
public class TNPSetTradePasswordInput {

    private String userId;
    private String userType;
    private String passWord;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
