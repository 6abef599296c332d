package com.syvero.toon.common.dao.plugin;

/**
 * A contact's bubble (badge) as stored for the contact list: the contact (feedId), my card it is
 * kept under (myFeedId) and its status.
 */
public class TNPPluginBubble {
    private String feedId;
    private String myFeedId;
    private int status;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
