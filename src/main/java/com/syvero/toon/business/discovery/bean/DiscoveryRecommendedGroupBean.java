/*
 * Holds one recommended group as a plain bean. feedId, picUrl, appId and redirectTarget have no
 * setters, so they come only with the bean itself. The fields that do have setters are overwritten
 * once the group's details are known.
 */
package com.syvero.toon.business.discovery.bean;

/**
 * One recommended group of the discovery page (section "fxqz"). Name, member count, category,
 * enroll type, card feed and owner are filled in from the group service after loading.
 */
public class DiscoveryRecommendedGroupBean {

    private String feedId;
    private String picUrl;
    private String groupName;
    /**
     * This stays 0, as enrollType does, until the group service's data is written in.
     */
    private int groupNum;
    private String broadcastCategory;
    private int enrollType;
    /**
     * This field and userId are only written here, through their setters; no getter reads them
     * back.
     */
    private String cardFeedId;
    private String userId;
    private String appId;
    private String redirectTarget;

    public String getFeedId() {
        return feedId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public String getBroadcastCategory() {
        return broadcastCategory;
    }

    public void setBroadcastCategory(String broadcastCategory) {
        this.broadcastCategory = broadcastCategory;
    }

    public int getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(int enrollType) {
        this.enrollType = enrollType;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getRedirectTarget() {
        return redirectTarget;
    }
}
