package com.syvero.toon.business.basicmodule.group.bean;

import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;

/**
 * State of the group info screen: the group's and the editing card's feed ids, the path of a picture
 * being cropped, and the group's details, from which the values shown are read (all null until the
 * details are set).
 */
public class GroupInfoBean {

    private String groupFeedId;
    private String cardFeedId;
    private String cameraPath;
    private TNPGroupOutputForm groupInfo;

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public String getCameraPath() {
        return cameraPath;
    }

    public void setCameraPath(String cameraPath) {
        this.cameraPath = cameraPath;
    }

    public void setGroupInfo(TNPGroupOutputForm groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getGroupName() {
        return groupInfo == null ? null : groupInfo.getName();
    }

    public String getGroupSpread() {
        return groupInfo == null ? null : groupInfo.getSpreadTitle();
    }

    public String getGroupDesc() {
        return groupInfo == null ? null : groupInfo.getDes();
    }

    public String getAvatar() {
        return groupInfo == null ? null : groupInfo.getGroupLogo();
    }

    public String getBackGroundUrl() {
        return groupInfo == null ? null : groupInfo.getGroupBlackImg();
    }

    public String getGroupType() {
        return groupInfo == null ? null : groupInfo.getGroupType();
    }

    public String getCategory() {
        return groupInfo == null ? null : groupInfo.getBroadcastCategory();
    }

    public String getGroupAddress() {
        return groupInfo == null ? null : groupInfo.getAddress();
    }

    /**
     * "指定位置" when the group is tied to an address (isSpecifyLocation 0), else "不指定位置".
     */
    public String getGroupLocation() {
        if (groupInfo == null) {
            return null;
        }
        return groupInfo.getIsSpecifyLocation() == 0 ? "指定位置" : "不指定位置";
    }
}
