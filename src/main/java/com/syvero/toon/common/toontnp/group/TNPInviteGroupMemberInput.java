package com.syvero.toon.common.toontnp.group;

import java.io.Serializable;

/**
 * One member invited into a group that is being created; the list of them travels in the intents
 * of the create-group flow.
 */
public class TNPInviteGroupMemberInput implements Serializable {

    private String feedId;
    private String title;
    private String userId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
