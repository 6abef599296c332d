package com.syvero.toon.common.toontnp.group;

/**
 * Request by the leader's card that hands the group over to another member's card.
 */
public class TNPChangeGroupLeaderInput {

    private String feedId;
    private String cardFeedId;
    private String newCardFeedId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public void setNewCardFeedId(String newCardFeedId) {
        this.newCardFeedId = newCardFeedId;
    }
}
