package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

/**
 * What the send red packet screens are opened with; packetType "1" is a single packet and "2" a
 * group packet. feedId and feedTitle are the sending card, toFeedId the receiving card of a single
 * packet or the group of a group packet, groupMemberNum the members of the group. A sent packet
 * comes back in it with its redPacketId and remark.
 */
public class TNPRedPacketParam implements Serializable {

    private String packetType;
    private String feedId;
    private String feedTitle;
    private String toFeedId;
    private String groupMemberNum;
    private String redPacketId;
    private String remark;

    public String getPacketType() {
        return packetType;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public String getToFeedId() {
        return toFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public String getGroupMemberNum() {
        return groupMemberNum;
    }

    public void setGroupMemberNum(String groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
