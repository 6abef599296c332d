/*
 * Describes one entry in the list of red packets the user has sent: amount, target feed, status,
 * counts and send time. All fields are Strings with plain getters and setters, and no value is
 * checked or converted here.
 */
package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

public class TNPGetListSendPacketOutput implements Serializable {


    private String amount;

    private String feedId;

    private String feedTitle;

    /**
     * Kept as the raw status string; this class gives it no fixed set of values.
     */
    private String packetStatus;

    /**
     * recvCount and sendCount are both text; compare them only after parsing, because as strings
     * "10" sorts before "9".
     */
    private String recvCount;

    private String recvType;

    private String redPacketId;

    private String sendCount;

    private String sendTime;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getPacketStatus() {
        return packetStatus;
    }

    public void setPacketStatus(String packetStatus) {
        this.packetStatus = packetStatus;
    }

    public String getRecvCount() {
        return recvCount;
    }

    public void setRecvCount(String recvCount) {
        this.recvCount = recvCount;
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

    public String getSendCount() {
        return sendCount;
    }

    public void setSendCount(String sendCount) {
        this.sendCount = sendCount;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
