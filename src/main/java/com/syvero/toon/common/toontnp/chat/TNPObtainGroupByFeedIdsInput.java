package com.syvero.toon.common.toontnp.chat;

import java.util.List;

/**
 * Request for the group chats that the given cards of a user belong to.
 */
public class TNPObtainGroupByFeedIdsInput {

    private List<String> feedIdList;
    private String userId;

    public void setFeedIdList(List<String> feedIdList) {
        this.feedIdList = feedIdList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
