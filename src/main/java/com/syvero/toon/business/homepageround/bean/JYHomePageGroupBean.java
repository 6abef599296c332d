package com.syvero.toon.business.homepageround.bean;

/**
 * One hot group of the JY home page. The server gives its number, title and image; feed id and
 * member count are filled in later from the group service.
 */
public class JYHomePageGroupBean {

    private String groupno;
    private String title;
    private String img;
    private String feedId;
    private int groupMemberCount;

    public String getGroupno() {
        return groupno;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }
}
