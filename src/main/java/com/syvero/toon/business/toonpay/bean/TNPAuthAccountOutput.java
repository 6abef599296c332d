package com.syvero.toon.business.toonpay.bean;

/**
 * Answer of a passed identity check: the key that allows the trade password to be reset.
 */
public class TNPAuthAccountOutput {

    private String authKey;

    public String getAuthKey() {
        return authKey;
    }
}
