package com.syvero.toon.business.discovery.bean;

import com.syvero.toon.common.toontnp.feed.TNPFeed;

/**
 * One group or card found by a discovery search. feed is filled in afterwards from the feed
 * service, counts from the member count service; a distance of -1 means unknown.
 */
public class DiscoveryListBean {

    private String feedId;
    private String cardFeedId;
    private TNPFeed feed;
    private int counts;
    private double distance;
    private boolean promotion;

    public String getFeedId() {
        return feedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public double getDistance() {
        return distance;
    }

    public boolean isPromotion() {
        return promotion;
    }
}
