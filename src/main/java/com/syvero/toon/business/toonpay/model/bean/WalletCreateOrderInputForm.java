package com.syvero.toon.business.toonpay.model.bean;

import java.io.Serializable;

/**
 * An order as shown on the payment result screen: amount, order number and time.
 */
public class WalletCreateOrderInputForm implements Serializable {

    private String txAmount;
    private String orderNo;
    private String txTime;

    public String getTxAmount() {
        return txAmount;
    }

    public void setTxAmount(String txAmount) {
        this.txAmount = txAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTxTime() {
        return txTime;
    }

    public void setTxTime(String txTime) {
        this.txTime = txTime;
    }
}
