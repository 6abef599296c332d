package com.syvero.toon.common.dao.entity;

import java.io.Serializable;

/**
 * A card (feed) as kept locally and handed to screens and the chat service; it travels in
 * intents, so the class is Serializable.
 */
public class Feed implements Serializable {
    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
