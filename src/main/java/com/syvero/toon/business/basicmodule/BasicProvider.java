package com.syvero.toon.business.basicmodule;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers questions about the signed-in user's own cards, from the local store of them
 * (FeedCardProvider).
 */
public class BasicProvider implements IBasicProvider {

    private static BasicProvider mInstance;

    public static BasicProvider getInstance() {
        if (mInstance == null) {
            synchronized (BasicProvider.class) {
                if (mInstance == null) {
                    mInstance = new BasicProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * Every card of the user, personal, staff and organisation, in the order they were stored.
     */
    @Override
    public List<TNPFeed> getAllMyCards() {
        return getAllMyCards(false);
    }

    /**
     * @param inUse true for only the cards in use
     */
    public List<TNPFeed> getAllMyCards(boolean inUse) {
        return FeedCardProvider.getInstance().getMyCardsByType(null, inUse ? FeedCardProvider.STATUS_IN_USE : null, 0, -1);
    }

    @Override
    public List<String> getMyFeedId(List<String> feedIds) {
        List<String> mine = new ArrayList<>();
        if (feedIds != null) {
            for (String feedId : feedIds) {
                if (isMyCard(feedId)) {
                    mine.add(feedId);
                }
            }
        }
        return mine;
    }

    @Override
    public boolean isMyCard(String feedId) {
        return FeedCardProvider.getInstance().isCardExist(feedId);
    }
}
