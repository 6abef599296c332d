package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Answer to creating a card: the feed id the new card was given.
 */
public class TNPCardCreateResult implements Serializable {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }
}
