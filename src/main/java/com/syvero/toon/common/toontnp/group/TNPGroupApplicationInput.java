package com.syvero.toon.common.toontnp.group;

/**
 * Request by which a group's leader card answers one card's request to join: status "1" approves,
 * "2" refuses.
 */
public class TNPGroupApplicationInput {

    private String feedId;
    private String cardFeedId;
    private String applyCardFeedId;
    private String status;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public void setApplyCardFeedId(String applyCardFeedId) {
        this.applyCardFeedId = applyCardFeedId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
