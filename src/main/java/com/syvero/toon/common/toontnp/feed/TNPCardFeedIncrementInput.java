package com.syvero.toon.common.toontnp.feed;

import java.io.Serializable;

/**
 * Request of an incremental sync of the user's own cards of one kind: the highest card version
 * already stored, so that only what changed after it comes back ("0" for everything).
 */
public class TNPCardFeedIncrementInput implements Serializable {

    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
