package com.syvero.network.common.bean;

/**
 * A signed search request. The query is put in as an object (dataObj), turned into its JSON string
 * (data) and taken out again before sending; appId, timestamp and signature sign the request.
 */
public class TNPSearchInput {

    private String appId;
    private String timestamp;
    private String signature;
    private String data;
    private TNPSearchData dataObj;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setData(String data) {
        this.data = data;
    }

    public TNPSearchData getDataObj() {
        return dataObj;
    }

    public void setDataObj(TNPSearchData dataObj) {
        this.dataObj = dataObj;
    }
}
