package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request that changes a card; the callers set its feed id and join (exchange) method.
 */
public class TNPUpdateCardInput implements Serializable {

    private String feedId;
    private int joinMethod;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setJoinMethod(int joinMethod) {
        this.joinMethod = joinMethod;
    }
}
