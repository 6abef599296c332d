package com.syvero.toon.business.luckymoney.bean;

/**
 * Request for a new red packet id: the sending card, the receiving card or group, and recvType
 * ("1" one person, "2" a group).
 */
public class TNPGenRedPacketIdInput {

    private String fromFeedId;
    private String toFeedId;
    private String recvType;

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public void setRecvType(String recvType) {
        this.recvType = recvType;
    }
}
