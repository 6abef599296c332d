/*
 * Holds one cashier payment order as fifteen string fields filled through setters. Six of them
 * (merNo, txAmount, outOrderNo, txTime, subject, userVcardName) can be read back through getters;
 * the other nine are only written here. It does not implement Serializable, so unlike
 * WalletCreateOrderInputForm it cannot travel as a Serializable Intent extra.
 */
package com.syvero.toon.business.toonpay.model.bean;

/**
 * A payment order for the wallet cashier, built from a payment notice: merchant, buyer and seller,
 * amount, the merchant's order number, time in epoch milliseconds as text, and the card (userVcard)
 * paying.
 */
public class WalletCreatePayOrderInputForm {

    private String merNo;
    private String txAmount;
    private String outOrderNo;
    private String txTime;
    /**
     * body has no getter, while subject has both a getter and a setter.
     */
    private String body;
    private String subject;
    private String buyerId;
    private String buyerType;
    private String mobile;
    private String tradeType;
    private String sellerId;
    private String sellerType;
    private String notifyUrl;
    /**
     * Only the card's display name, userVcardName, can be read back here; userVcard itself is set
     * but has no getter.
     */
    private String userVcard;
    private String userVcardName;

    public String getMerNo() {
        return merNo;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public String getTxAmount() {
        return txAmount;
    }

    public void setTxAmount(String txAmount) {
        this.txAmount = txAmount;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public String getTxTime() {
        return txTime;
    }

    public void setTxTime(String txTime) {
        this.txTime = txTime;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setBuyerType(String buyerType) {
        this.buyerType = buyerType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setUserVcard(String userVcard) {
        this.userVcard = userVcard;
    }

    public String getUserVcardName() {
        return userVcardName;
    }

    public void setUserVcardName(String userVcardName) {
        this.userVcardName = userVcardName;
    }
}
