package com.syvero.toon.common.toontnp.contact;

import java.util.List;

/**
 * Request about the friend groups (tags) of my card (feedId): list them, create one (tagName),
 * rename or delete one (tagId), add a friend (friendFeedId) to one tag or to several (tagIds),
 * or remove a friend from a tag.
 */
public class TNPFriendTagInputForm {
    private String feedId;
    private String tagId;
    private String tagName;
    private String friendFeedId;
    private List<String> tagIds;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setFriendFeedId(String friendFeedId) {
        this.friendFeedId = friendFeedId;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }
}
