package com.syvero.toon.common.toontnp.contact;

/**
 * Request that drops all the contact relations of a card.
 */
public class TNPDeleteFeedIdInput {
    private String feedId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
