package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

/**
 * One receiver of a red packet: card feed id and title, the amount as an integer string, the
 * receive time in epoch milliseconds as a string, and lucky "1" for the best draw.
 */
public class TNPGetListPacketReceiverOutput implements Serializable {

    private String feedId;
    private String title;
    private String amount;
    private String recvTime;
    private String lucky;

    public String getFeedId() {
        return feedId;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getRecvTime() {
        return recvTime;
    }

    public String getLucky() {
        return lucky;
    }
}
