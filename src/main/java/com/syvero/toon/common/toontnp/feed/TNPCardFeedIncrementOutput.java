package com.syvero.toon.common.toontnp.feed;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of an incremental sync of the user's own cards of one kind: the cards created or changed
 * since the version asked for, and the feed ids of those deleted since then.
 */
public class TNPCardFeedIncrementOutput implements Serializable {

    private List<TNPCardFeed> updateList;

    private List<String> deleteList;

    public List<TNPCardFeed> getUpdateList() {
        return updateList;
    }

    public List<String> getDeleteList() {
        return deleteList;
    }
}
