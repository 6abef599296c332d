package com.syvero.toon.business.toonpay.bean;

/**
 * A top-up of the balance from a bound card: the amount in fen and the trade password.
 */
public class TNPRechargeInput {

    private String userId;
    private String userType;
    private String cardNo;
    private String amount;
    private String passWord;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
