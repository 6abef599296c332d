package com.syvero.toon.common.toontnp.feed;

/**
 * A colleague's staff card in a contact list: a TNPFeed that also names the user's own card
 * (myFeedId) under which the colleague is listed.
 */
public class TNPStaffCardItem extends TNPFeed {
    private String myFeedId;

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }
}
