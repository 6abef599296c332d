package com.syvero.toon.business.homepageround.bean;

import java.util.List;

/**
 * Nearby search ordered by distance, sent as the JSON data of an OpenSearchInput: q the query, fq
 * filters such as "typeCode=..." and "adcode=...", distanceField the distance expression for the
 * current position, start the offset and rows the page size.
 */
public class OpenSearchDistanceRequest {

    private String userId;
    private String q;
    private List<String> fq;
    private String distanceField;
    private String start;
    private String rows;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setFq(List<String> fq) {
        this.fq = fq;
    }

    public void setDistanceField(String distanceField) {
        this.distanceField = distanceField;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
