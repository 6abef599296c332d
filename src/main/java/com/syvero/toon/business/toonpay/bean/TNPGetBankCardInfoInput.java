package com.syvero.toon.business.toonpay.bean;

/**
 * Lookup of a bank card by its number, without spaces.
 */
public class TNPGetBankCardInfoInput {

    private String bankCardNo;

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }
}
