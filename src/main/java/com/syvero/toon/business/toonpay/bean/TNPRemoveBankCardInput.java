package com.syvero.toon.business.toonpay.bean;

/**
 * Removal of a bound bank card, by its card number.
 */
public class TNPRemoveBankCardInput {

    private String userId;
    private String userType;
    private String cardNo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
