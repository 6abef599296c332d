package com.syvero.toon.common.toontnp.group;

import java.util.List;

/**
 * Request by a member's card that brings other cards into a group.
 */
public class TNPInviteGroupInput {

    private String feedId;
    private String cardFeedId;
    private List<TNPInviteGroupMemberInput> members;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public void setMembers(List<TNPInviteGroupMemberInput> members) {
        this.members = members;
    }
}
