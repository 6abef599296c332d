package com.syvero.toon.common.toontnp.contact;

/**
 * Request about one friend of my card (feedId): add to or remove from the VIP list, rename
 * (remarkName), or delete.
 */
public class TNPContactFriendInput {
    private String feedId;
    private String friendFeedId;
    private String remarkName;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setFriendFeedId(String friendFeedId) {
        this.friendFeedId = friendFeedId;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
