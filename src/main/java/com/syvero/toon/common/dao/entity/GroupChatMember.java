package com.syvero.toon.common.dao.entity;

/**
 * A member of the user's group chats as stored (table group_chat_member): the card, the name shown
 * for it in the group and its head image.
 */
public class GroupChatMember {

    private String feedId;
    private String remark;
    private String avatarId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }
}
