package com.syvero.toon.business.toonpay.bean;

/**
 * Request for the bank cards bound to a user's wallet.
 */
public class TNPGetListBindBankCardInput {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
