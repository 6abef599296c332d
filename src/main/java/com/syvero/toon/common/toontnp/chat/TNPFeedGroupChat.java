package com.syvero.toon.common.toontnp.chat;

/**
 * A group chat as the backend describes it: id, name, head image, the title's pinyin and status
 * (0 dissolved, 1 normal), plus which of the user's own cards takes part in it.
 */
public class TNPFeedGroupChat {

    private String groupId;
    private String groupName;
    private String groupHeadImage;
    private String titlePinyin;
    private int status;
    private String myFeedId;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupHeadImage() {
        return groupHeadImage;
    }

    public String getTitlePinyin() {
        return titlePinyin;
    }

    public int getStatus() {
        return status;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }
}
