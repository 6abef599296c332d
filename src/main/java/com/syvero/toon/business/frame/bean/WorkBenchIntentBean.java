package com.syvero.toon.business.frame.bean;

/**
 * Which card visited which (visitFeedId, beVisitFeedId); handed to the workbench pages to
 * refresh.
 */
public class WorkBenchIntentBean {

    private String visitFeedId;
    private String beVisitFeedId;

    public String getVisitFeedId() {
        return visitFeedId;
    }

    public void setVisitFeedId(String visitFeedId) {
        this.visitFeedId = visitFeedId;
    }

    public String getBeVisitFeedId() {
        return beVisitFeedId;
    }

    public void setBeVisitFeedId(String beVisitFeedId) {
        this.beVisitFeedId = beVisitFeedId;
    }
}
