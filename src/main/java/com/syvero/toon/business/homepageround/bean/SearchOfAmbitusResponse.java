package com.syvero.toon.business.homepageround.bean;

/**
 * One category of nearby places, by its name; typeCode is the filter value of the search.
 */
public class SearchOfAmbitusResponse {

    private String typeCode;
    private String name;

    public String getName() {
        return name;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
