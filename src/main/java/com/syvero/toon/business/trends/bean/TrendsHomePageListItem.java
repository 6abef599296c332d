package com.syvero.toon.business.trends.bean;

import com.syvero.toon.common.toontnp.feed.TNPFeed;

/**
 * One row of the trends list, holding the trend it shows and the feed (name and avatar) of the
 * card that posted it.
 */
public class TrendsHomePageListItem {

    private ToonTrends trends;
    private TNPFeed feed;

    public ToonTrends getTrends() {
        return trends;
    }

    public TNPFeed getFeed() {
        return feed;
    }
}
