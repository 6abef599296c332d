package com.syvero.toon.common.dao.entity;

/**
 * A staff card (feedId) belonging to a colleague group (groupId), as stored for the colleague
 * list.
 */
public class ColleagueGroupRelation {
    private String groupId;
    private String feedId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
