package com.syvero.toon.business.basicmodule;

import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

/**
 * Answers questions about the signed-in user's own cards.
 */
public interface IBasicProvider {

    /**
     * Every card of the signed-in user.
     */
    List<TNPFeed> getAllMyCards();

    /**
     * Those of the given feed ids that are cards of the signed-in user.
     */
    List<String> getMyFeedId(List<String> feedIds);

    boolean isMyCard(String feedId);
}
