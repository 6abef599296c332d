package com.syvero.toon.common.toontnp.chat;

/**
 * One member of a group chat: the member's card, the name and head image shown for it, and its
 * status ("0" left the group, "1" in it).
 */
public class TNPFeedGroupChatMember {

    private String feedId;
    private String nickname;
    private String headImage;
    private String status;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getStatus() {
        return status;
    }
}
