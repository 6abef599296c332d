package com.syvero.toon.business.toonpay.bean;

/**
 * Change of the wallet trade password: the old password and the new one entered twice.
 */
public class TNPModifyTradePasswordInput {

    private String userId;
    private String userType;
    private String oldPassWord;
    private String newPassWord1;
    private String newPassWord2;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setOldPassWord(String oldPassWord) {
        this.oldPassWord = oldPassWord;
    }

    public void setNewPassWord1(String newPassWord1) {
        this.newPassWord1 = newPassWord1;
    }

    public void setNewPassWord2(String newPassWord2) {
        this.newPassWord2 = newPassWord2;
    }
}
