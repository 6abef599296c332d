package com.syvero.toon.common.toontnp.company;

/**
 * One member of the user's colleague groups: the group and the member's staff card.
 */
public class OrgGroupMemberOutput {
    private String groupId;
    private String feedId;

    public String getGroupId() {
        return groupId;
    }

    public String getFeedId() {
        return feedId;
    }
}
