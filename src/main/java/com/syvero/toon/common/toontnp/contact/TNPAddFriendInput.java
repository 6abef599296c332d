package com.syvero.toon.common.toontnp.contact;

/**
 * Request that adds a friend directly, without asking: my card (fromFeedId) and the card added
 * (toFeedId), as after scanning its code.
 */
public class TNPAddFriendInput {
    private String fromFeedId;
    private String toFeedId;

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }
}
