package com.syvero.toon.common.toontnp.contact;

import java.util.List;

/**
 * Answer listing the friend groups (tags) of a card.
 */
public class TNPFriendTagList {
    private List<TNPFriendTag> tagList;

    public List<TNPFriendTag> getTagList() {
        return tagList;
    }
}
