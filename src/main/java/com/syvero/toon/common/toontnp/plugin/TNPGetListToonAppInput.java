package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request for the apps shown on a card, named by its feed id.
 */
public class TNPGetListToonAppInput implements Serializable {

    private String feedId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
