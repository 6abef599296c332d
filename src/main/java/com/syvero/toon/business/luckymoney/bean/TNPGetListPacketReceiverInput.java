package com.syvero.toon.business.luckymoney.bean;

/**
 * Request for a page of the receivers of one red packet.
 */
public class TNPGetListPacketReceiverInput {

    private String redPacketId;
    private String page;

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
