package com.syvero.toon.business.toonpay.bean;

/**
 * Binding of a bank card to the wallet: the card number without spaces, the holder's name, ID number
 * and phone (the first bind certifies the account with them) and the account address.
 */
public class TNPAddBankCardInput {

    private String userId;
    private String userType;
    private String cardNo;
    private String userName;
    private String idNo;
    private String mobile;
    private String accountAddress;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }
}
