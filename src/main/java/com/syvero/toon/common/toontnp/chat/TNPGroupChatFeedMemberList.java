package com.syvero.toon.common.toontnp.chat;

import java.util.List;

/**
 * Answer listing the members of a group chat that changed since a version, with the new version.
 */
public class TNPGroupChatFeedMemberList {

    private List<TNPFeedGroupChatMember> memberList;
    private String version;

    public List<TNPFeedGroupChatMember> getMemberList() {
        return memberList;
    }

    public String getVersion() {
        return version;
    }
}
