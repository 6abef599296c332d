package com.syvero.toon.common.toontnp.chat;

/**
 * Request about group chats: one group chat by its id, or all of a user's group chats, each time
 * with the version the local copy was synced at.
 */
public class TNPGroupChatInput {

    private String groupChatId;
    private String userId;
    private String version;

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
