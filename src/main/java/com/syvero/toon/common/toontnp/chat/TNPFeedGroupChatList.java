package com.syvero.toon.common.toontnp.chat;

import java.util.List;

/**
 * Answer listing group chats, with the version to ask from next time.
 */
public class TNPFeedGroupChatList {

    private List<TNPFeedGroupChat> groupChatList;
    private String version;

    public List<TNPFeedGroupChat> getGroupChatList() {
        return groupChatList;
    }

    public String getVersion() {
        return version;
    }
}
