package com.syvero.toon.business.homepageround.bean;

/**
 * One category of nearby places; typeCode is the filter value of the search.
 */
public class SearchOfAmbitusResponse {

    private String typeCode;

    public String getTypeCode() {
        return typeCode;
    }
}
