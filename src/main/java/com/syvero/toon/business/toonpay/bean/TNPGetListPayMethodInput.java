package com.syvero.toon.business.toonpay.bean;

/**
 * Request for the ways an order of txAmount fen can be paid.
 */
public class TNPGetListPayMethodInput {

    private String userId;
    private String txAmount;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTxAmount(String txAmount) {
        this.txAmount = txAmount;
    }
}
