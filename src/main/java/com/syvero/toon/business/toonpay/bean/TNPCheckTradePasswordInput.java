package com.syvero.toon.business.toonpay.bean;

/**
 * Check of the wallet trade password of a user (userType "01" for a personal user).
 */
public class TNPCheckTradePasswordInput {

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
