package com.syvero.toon.message.chat.bean;

import java.io.Serializable;

/**
 * One member picked for a new group chat: the card, the name it shows and its head image.
 */
public class ChatCreateGroupMemberBean implements Serializable {

    private String feedId;
    private String name;
    private String headImage;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
