package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

/**
 * Detail of one red packet. Every value is a string: types, status, counts and amounts are integer
 * strings, times epoch milliseconds. packetType 1 is ordinary and 2 lucky draw; recvType 1 is
 * personal and 2 group; status 1 is being claimed, 2 all claimed and 3 expired; grabAmount is what
 * the current user took.
 */
public class TNPGetRedPacketDetailOutput implements Serializable {

    private String fromUserId;
    private String fromFeedId;
    private String fromFeedTitle;
    private String recvType;
    private String packetType;
    private String status;
    private String receiverCount;
    private String count;
    private String remainAmount;
    private String amount;
    private String grabAmount;
    private String startTime;
    private String endTime;
    private String remark;

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromFeedId() {
        return fromFeedId;
    }

    public String getFromFeedTitle() {
        return fromFeedTitle;
    }

    public String getRecvType() {
        return recvType;
    }

    public String getPacketType() {
        return packetType;
    }

    public String getStatus() {
        return status;
    }

    public String getReceiverCount() {
        return receiverCount;
    }

    public String getCount() {
        return count;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getGrabAmount() {
        return grabAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }
}
