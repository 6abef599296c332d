package com.syvero.toon.common.toontnp.group;

/**
 * One group asked for in a group list request: its feed id and the version of the copy held
 * locally (0 when none is held).
 */
public class TNPGetGroupInput {

    private String feedId;
    private long version;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
