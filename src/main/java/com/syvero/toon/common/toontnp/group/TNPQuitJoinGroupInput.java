package com.syvero.toon.common.toontnp.group;

/**
 * Request that takes a card out of every group it joined, as done when the card is deleted.
 */
public class TNPQuitJoinGroupInput {

    private String cardFeedId;
    private String cardName;
    private String cardUserId;

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardUserId(String cardUserId) {
        this.cardUserId = cardUserId;
    }
}
