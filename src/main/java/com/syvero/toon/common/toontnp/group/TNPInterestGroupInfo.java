package com.syvero.toon.common.toontnp.group;

/**
 * One interest group in a page of recommended or nearby groups: its feed id, name, logo and
 * number of members.
 */
public class TNPInterestGroupInfo {

    private String feedId;
    private String title;
    private String avatarId;
    private int memberCount;

    public String getFeedId() {
        return feedId;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
