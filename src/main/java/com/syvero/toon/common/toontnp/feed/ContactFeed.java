package com.syvero.toon.common.toontnp.feed;

/**
 * A contact (friend, service or customer) in a contact list: a TNPFeed that also names the
 * user's own card (myFeedId) under which the contact is kept.
 */
public class ContactFeed extends TNPFeed {
    private String myFeedId;

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }
}
