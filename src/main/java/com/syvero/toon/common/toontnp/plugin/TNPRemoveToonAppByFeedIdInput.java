package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that removes every app of a feed.
 */
public class TNPRemoveToonAppByFeedIdInput implements Serializable {

    private String feedId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
