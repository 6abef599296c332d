package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request that deletes one card, named by its feed id.
 */
public class TNPDeleteCardInput implements Serializable {

    private String feedId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
