package com.syvero.toon.common.toontnp.group;

/**
 * Request for every group a card is in.
 */
public class TNPGetListGroupByCardInput {

    private String cardFeedId;

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }
}
