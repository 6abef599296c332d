package com.syvero.toon.message.chat.bean;

import java.io.Serializable;

/**
 * What the join-group-chat screen is opened with: the group, and the card and user that join it
 * with the name and head image they show.
 */
public class ChatJoinGroupBean implements Serializable {

    private String groupId;
    private String feedId;
    private String userId;
    private String name;
    private String headImage;

    public String getGroupId() {
        return groupId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getName() {
        return name;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
