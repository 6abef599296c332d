package com.syvero.toon.common.toontnp.contact;

/**
 * Request that adds a person of the phone's address book as a friend: my card (fromFeedId) and
 * the card (toFeedId) of that person's account.
 */
public class TNPAddContactFriendInput {
    private String fromFeedId;
    private String toFeedId;

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }
}
