package com.syvero.toon.business.toonpay.bean;

import java.io.Serializable;

/**
 * One bank card bound to the wallet, identified by its card number, with its bank and limits.
 */
public class TNPGetListBindBankCardOutput implements Serializable {

    private String cardNo;
    private String bankName;
    private String bankLogo;
    private String quotaEvery;
    private String quotaDaily;

    public String getCardNo() {
        return cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * The address of the bank's logo; may be empty.
     */
    public String getBankLogo() {
        return bankLogo;
    }

    /**
     * The limit of one payment with this card, in fen.
     */
    public String getQuotaEvery() {
        return quotaEvery;
    }

    /**
     * The limit of one day's payments with this card, in fen.
     */
    public String getQuotaDaily() {
        return quotaDaily;
    }
}
