package com.syvero.toon.business.toonpay.bean;

import java.io.Serializable;

/**
 * A user's wallet account state: certified and password are "0" or another value, as the wallet
 * screens read them; the bound name and phone, the balance in fen and the number of bound cards.
 */
public class TNPGetAccountInfoOutput implements Serializable {

    private String certified;
    private String password;
    private String userName;
    private String mobile;
    private String avaBalance;
    private String bankCardCount;

    public String getCertified() {
        return certified;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The real name bound with the first card, empty until the account is certified.
     */
    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The available balance in fen, as an integer string.
     */
    public String getAvaBalance() {
        return avaBalance;
    }

    public String getBankCardCount() {
        return bankCardCount;
    }
}
