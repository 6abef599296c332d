package com.syvero.toon.common.toontnp.contact;

/**
 * Request that accepts, or refuses, a friend request: the card that asked (fromFeedId) and my
 * card that was asked (toFeedId).
 */
public class TNPAcceptContactFriendInput {
    private String fromFeedId;
    private String toFeedId;

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }
}
