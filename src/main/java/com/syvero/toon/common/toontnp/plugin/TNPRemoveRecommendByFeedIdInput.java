package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that removes every recommended app of a feed.
 */
public class TNPRemoveRecommendByFeedIdInput implements Serializable {

    private String feedId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
