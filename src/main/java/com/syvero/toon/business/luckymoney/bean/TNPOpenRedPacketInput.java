/*
 * Request body for opening a red packet: which packet, which receiving feed and title, and the
 * receive number, all as strings.
 */
package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

public class TNPOpenRedPacketInput implements Serializable {

    private String recvFeedId;

    private String recvFeedTitle;

    /**
     * Text like every other field here; a count must be parsed before any arithmetic.
     */
    private String recvNumber;

    private String redPacketId;

    public String getRecvFeedId() {
        return recvFeedId;
    }

    public void setRecvFeedId(String recvFeedId) {
        this.recvFeedId = recvFeedId;
    }

    public String getRecvFeedTitle() {
        return recvFeedTitle;
    }

    public void setRecvFeedTitle(String recvFeedTitle) {
        this.recvFeedTitle = recvFeedTitle;
    }

    public String getRecvNumber() {
        return recvNumber;
    }

    public void setRecvNumber(String recvNumber) {
        this.recvNumber = recvNumber;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
}
