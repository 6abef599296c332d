package com.syvero.toon.common.toontnp.relation;

import com.syvero.toon.common.toontnp.feed.TNPFeed;
import java.util.List;

/**
 * Result of the contact provider's surround searches (SurroundSearch and findSurround): the
 * cards found on the page asked for.
 */
public class TNPSearchResult {
    private List<TNPFeed> feedList;

    public List<TNPFeed> getFeedList() {
        return feedList;
    }
}
