package com.syvero.toon.common.toontnp.chat;

/**
 * Request that takes a card, with its title, out of every group chat it is in.
 */
public class TNPRemoveGroupChatsByFeedIdInput {

    private String feedId;
    private String title;
    private String userId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
