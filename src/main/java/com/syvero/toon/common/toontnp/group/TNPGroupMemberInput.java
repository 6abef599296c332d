package com.syvero.toon.common.toontnp.group;

/**
 * Request about one card in one group: joining it (with the card's name, shown in the member
 * list) or leaving it.
 */
public class TNPGroupMemberInput {

    private String feedId;
    private String cardFeedId;
    private String cardName;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
