package com.syvero.toon.common.toontnp.company;

/**
 * Request naming cards by a feed id string.
 */
public class TNPFeedIdStrInputForm {

    private String feedIdStr;

    public void setFeedIdStr(String feedIdStr) {
        this.feedIdStr = feedIdStr;
    }
}
