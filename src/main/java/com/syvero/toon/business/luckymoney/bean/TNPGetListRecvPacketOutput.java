/*
 * Describes one entry in the list of received red packets: who sent it, from which feed, how much
 * and when. Every field is a String with a plain getter and setter, so the amount and the receive
 * time stay as text until a caller parses them.
 */
package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

public class TNPGetListRecvPacketOutput implements Serializable{



    /**
     * Text, not a number, so sums or comparisons need a parse first.
     */
    private String amount;

    private String fromFeedId ;

    private String fromFeedTitle;

    private String fromUserId;

    private String recvTime;

    /**
     * Same field name as in the send-list and lucky-money input beans, so the value can be copied
     * across unchanged.
     */
    private String recvType;

    private String redPacketId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFromFeedId() {
        return fromFeedId;
    }

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public String getFromFeedTitle() {
        return fromFeedTitle;
    }

    public void setFromFeedTitle(String fromFeedTitle) {
        this.fromFeedTitle = fromFeedTitle;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(String recvTime) {
        this.recvTime = recvTime;
    }

    public String getRecvType() {
        return recvType;
    }

    public void setRecvType(String recvType) {
        this.recvType = recvType;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
}
