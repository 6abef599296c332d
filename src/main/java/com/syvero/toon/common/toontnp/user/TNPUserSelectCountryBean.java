package com.syvero.toon.common.toontnp.user;

/**
 * One country with its dialling code on the country selection screen.
 */
public class TNPUserSelectCountryBean {
    private String countryName;

    private String countryCode;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
