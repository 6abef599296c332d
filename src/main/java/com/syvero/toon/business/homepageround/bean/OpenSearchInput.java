package com.syvero.toon.business.homepageround.bean;

/**
 * Request of the nearby search; data is the search request as a JSON string.
 */
public class OpenSearchInput {

    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
