package com.syvero.toon.business.toonpay.bean;

import java.io.Serializable;

/**
 * Bank card lookup answer; cardType "3" is a card the wallet does not take (not a debit card);
 * bankName is the issuing bank.
 */
public class TNPGetBankCardInfoOutput implements Serializable {

    private String cardType;
    private String bankName;

    public String getCardType() {
        return cardType;
    }

    public String getBankName() {
        return bankName;
    }
}
