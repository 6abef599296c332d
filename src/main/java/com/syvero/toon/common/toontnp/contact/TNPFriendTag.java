package com.syvero.toon.common.toontnp.contact;

import java.util.List;

/**
 * A friend group (tag) of a card: its id, its name and the friends in it.
 */
public class TNPFriendTag {
    private String tagId;
    private String tagName;
    private List<String> friendFeedIds;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public List<String> getFriendFeedIds() {
        return friendFeedIds;
    }
}
