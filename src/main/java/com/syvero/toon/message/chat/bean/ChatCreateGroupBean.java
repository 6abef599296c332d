package com.syvero.toon.message.chat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the create-group-chat screen is opened with: the group's name, the card that creates it and
 * the members picked.
 */
public class ChatCreateGroupBean implements Serializable {

    private String groupName;
    private String createFeedId;
    private List<ChatCreateGroupMemberBean> members;

    public String getGroupName() {
        return groupName;
    }

    public String getCreateFeedId() {
        return createFeedId;
    }

    public List<ChatCreateGroupMemberBean> getMembers() {
        return members;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setCreateFeedId(String createFeedId) {
        this.createFeedId = createFeedId;
    }

    public void setMembers(List<ChatCreateGroupMemberBean> members) {
        this.members = members;
    }
}
