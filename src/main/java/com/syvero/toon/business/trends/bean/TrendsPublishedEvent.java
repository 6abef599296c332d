package com.syvero.toon.business.trends.bean;

/**
 * Sent on the RxBus when a trend was published by the card feedId, so that the trends lists
 * showing it load it.
 */
public class TrendsPublishedEvent {

    private final String feedId;

    public TrendsPublishedEvent(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
