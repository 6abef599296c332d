package com.syvero.toon.business.basicmodule.feed;

import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

import rx.Observable;

/**
 * Looks up feeds (the title, avatar and kind of a card, group or company) by their feed id.
 */
public interface IFeedProvider {

    /**
     * Reads the feed from the local store only; null when it is not stored.
     */
    TNPFeed getFeedById(String feedId);

    Observable<TNPFeed> obtainFeed(String feedId);

    void obtainFeed(String feedId, ModelListener<TNPFeed> listener);

    Observable<List<TNPFeed>> obtainFeedList(List<String> feedIds);

    void obtainFeedList(List<String> feedIds, ModelListener<List<TNPFeed>> listener);
}
