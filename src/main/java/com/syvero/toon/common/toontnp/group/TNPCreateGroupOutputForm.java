package com.syvero.toon.common.toontnp.group;

/**
 * Answer to a group create or update request: the group's feed id and its group number. Update
 * callers only wait for it to arrive.
 */
public class TNPCreateGroupOutputForm {

    private String feedId;
    private String groupNo;

    public String getFeedId() {
        return feedId;
    }

    public String getGroupNo() {
        return groupNo;
    }
}
