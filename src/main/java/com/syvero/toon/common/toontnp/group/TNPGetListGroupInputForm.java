package com.syvero.toon.common.toontnp.group;

import java.util.List;

/**
 * Request for the details of several groups at once.
 */
public class TNPGetListGroupInputForm {

    private List<TNPGetGroupInput> feedList;

    public void setFeedList(List<TNPGetGroupInput> feedList) {
        this.feedList = feedList;
    }
}
