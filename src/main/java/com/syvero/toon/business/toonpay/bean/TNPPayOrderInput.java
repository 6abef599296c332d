/*
 * Request carrying one cashier payment; it has setters only, and each field stays null until its
 * setter is called.
 */
package com.syvero.toon.business.toonpay.bean;

/**
 * Payment of a cashier order with the chosen method (channel and card) and the trade password.
 */
public class TNPPayOrderInput {

    private String userId;
    private String userType;
    private String merNo;
    private String outOrderNo;
    /**
     * The amount is kept as a string, as the other wallet requests keep theirs.
     */
    private String txAmount;
    private String subject;
    /**
     * payChannel and cardNo go together as the chosen method; in TNPGetListPayMethodOutput cardNo
     * is empty for the balance.
     */
    private String payChannel;
    private String cardNo;
    private String passWord;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void setTxAmount(String txAmount) {
        this.txAmount = txAmount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
