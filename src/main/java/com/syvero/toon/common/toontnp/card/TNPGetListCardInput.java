package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;
import java.util.List;

/**
 * Request for the card list of ICardProvider.getListCard: the feed ids of the cards to fetch.
 */
public class TNPGetListCardInput implements Serializable {

    private List<String> feedIdList;

    public void setFeedIdList(List<String> feedIdList) {
        this.feedIdList = feedIdList;
    }
}
