package com.syvero.toon.common.toontnp.chat;

import java.util.List;

/**
 * Request that creates a group chat: the creating card (one of the user's) with its title, the
 * group chat's name (empty to have it named after its first members) and the member cards.
 */
public class TNPCreateGroupChatInput {

    private String feedId;
    private String title;
    private String groupChatName;
    private List<TNPFeedGroupChatMember> members;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public void setMembers(List<TNPFeedGroupChatMember> members) {
        this.members = members;
    }
}
