package com.syvero.toon.common.toontnp.group;

/**
 * Request for a group's announcements (feedId), or posting one (with the leader card and its content).
 */
public class TNPGroupAnnouncementInput {

    private String feedId;
    private String cardFeedId;
    private String content;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
