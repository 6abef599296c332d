package com.syvero.toon.common.toontnp.contact;

/**
 * Request that asks another card for friendship: my card (fromFeedId), the card asked
 * (toFeedId) and the message shown with the request.
 */
public class TNPAskForFriendInput {
    private String fromFeedId;
    private String toFeedId;
    private String message;

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
